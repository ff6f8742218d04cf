package com.velrezo.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

/**
 * Reads the device position from the platform LocationManager: whether a location provider is
 * switched on, and the newest last-known fix of the GPS, network and passive providers.
 */
public class GPSTracker {

    private final Context context;
    private LocationManager locationManager;
    private boolean isGPSEnabled;
    private boolean isNetworkEnabled;
    private boolean canGetLocation;
    private Location location;
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        this.context = context;
        getLocation();
    }

    /** Re-reads the provider state and the last-known fix. */
    public Location getLocation() {
        isGPSEnabled = false;
        isNetworkEnabled = false;
        canGetLocation = false;
        location = null;
        latitude = 0;
        longitude = 0;
        if (context == null) {
            return null;
        }
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }
        isGPSEnabled = providerEnabled(LocationManager.GPS_PROVIDER);
        isNetworkEnabled = providerEnabled(LocationManager.NETWORK_PROVIDER);
        // A switched-on provider is enough: the screens go on and treat a 0,0 position as "no
        // fix yet".
        canGetLocation = isGPSEnabled || isNetworkEnabled;
        if (hasPermission()) {
            String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
                    LocationManager.PASSIVE_PROVIDER};
            for (String provider : providers) {
                Location candidate = lastKnown(provider);
                if (candidate != null && (location == null || candidate.getTime() > location.getTime())) {
                    location = candidate;
                }
            }
        }
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        return location;
    }

    private boolean providerEnabled(String provider) {
        try {
            return locationManager.isProviderEnabled(provider);
        } catch (RuntimeException e) {
            return false;
        }
    }

    private Location lastKnown(String provider) {
        try {
            return locationManager.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private boolean hasPermission() {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when the GPS or the network location provider is switched on. */
    public boolean isgpsenabled() {
        return isGPSEnabled || isNetworkEnabled;
    }

    /** True when a location provider is on, so a position can be asked for. */
    public boolean canGetLocation() {
        return canGetLocation;
    }

    /** Latitude of the last known fix, 0 when there is none. */
    public double getLatitude() {
        return latitude;
    }

    /** Longitude of the last known fix, 0 when there is none. */
    public double getLongitude() {
        return longitude;
    }
}
