// Stand-in for Google Play services' location SettingsApi (a system service of the phone; none
// here). The check answers from the phone's own LocationManager: SUCCESS when the GPS or the
// network provider is on, else RESOLUTION_REQUIRED with a resolution that opens the system's
// location settings for a result (it comes back through the activity's onActivityResult).
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class SettingsApi {

    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        LocationManager lm = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        boolean on = lm != null && (isOn(lm, LocationManager.GPS_PROVIDER) || isOn(lm, LocationManager.NETWORK_PROVIDER));
        Status status = on
                ? new Status(LocationSettingsStatusCodes.SUCCESS, null)
                : new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        return new PendingResult<>(new LocationSettingsResult(status));
    }

    private static boolean isOn(LocationManager lm, String provider) {
        try {
            return lm.isProviderEnabled(provider);
        } catch (RuntimeException e) {
            return false;
        }
    }
}
