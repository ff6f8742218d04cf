// Stand-in for Google Play services' LocationSettingsStatusCodes (a system service of the phone;
// none here). The status codes that a location-settings check answers with.
package com.google.android.gms.location;

public final class LocationSettingsStatusCodes {
    public static final int SUCCESS = 0;
    public static final int RESOLUTION_REQUIRED = 6;

    private LocationSettingsStatusCodes() {
    }
}
