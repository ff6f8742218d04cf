// Stand-in for Google Play services' GooglePlayServicesRepairableException (a system service of
// the phone; none here). Declared by ProviderInstaller.installIfNeeded, never thrown by this stand-in.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
    public GooglePlayServicesRepairableException(String message) {
        super(message);
    }
}
