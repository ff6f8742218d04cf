// Stand-in for Google Play services' LocationServices (a system service of the phone; none here).
// The entry points the app uses: the API token and the location-settings check.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {
    public static final Api API = new Api("LocationServices.API");
    public static final SettingsApi SettingsApi = new SettingsApi();

    private LocationServices() {
    }
}
