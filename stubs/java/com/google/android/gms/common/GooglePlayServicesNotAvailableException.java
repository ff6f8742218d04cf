// Stand-in for Google Play services' GooglePlayServicesNotAvailableException (a system service of
// the phone; none here). Declared by ProviderInstaller.installIfNeeded, never thrown by this stand-in.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
    public GooglePlayServicesNotAvailableException(int errorCode) {
        super("Google Play services not available: " + errorCode);
    }
}
