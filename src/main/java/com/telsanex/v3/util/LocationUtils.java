package com.telsanex.v3.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The phone's location for the log-in and the weather: the last fix, kept up to date while
 * listening, with its country and province, which log-ins send.
 */
public class LocationUtils {

    public static Location location;
    public static String countryName = "";
    public static String provinceName = "";

    private static LocationManager sManager;
    private static Geocoder sGeocoder;

    private static final LocationListener LISTENER = new LocationListener() {
        @Override
        public void onLocationChanged(Location newLocation) {
            setLocation(newLocation);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /** Takes the last known fix now and listens for new ones until moveCNBylocation. */
    @SuppressLint("MissingPermission")
    public static void getCNBylocation(Context context) {
        sManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        sGeocoder = new Geocoder(context.getApplicationContext(), Locale.getDefault());
        try {
            for (String provider : sManager.getProviders(true)) {
                Location last = sManager.getLastKnownLocation(provider);
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    setLocation(last);
                }
                sManager.requestLocationUpdates(provider, 60000, 100, LISTENER);
            }
        } catch (SecurityException e) {
            // without the location permission the log-in goes without a place
        }
    }

    /** Stops listening for fixes. */
    public static void moveCNBylocation() {
        if (sManager != null) {
            sManager.removeUpdates(LISTENER);
        }
    }

    private static void setLocation(Location newLocation) {
        location = newLocation;
        try {
            List<Address> addresses = sGeocoder.getFromLocation(newLocation.getLatitude(), newLocation.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                countryName = addresses.get(0).getCountryName();
                provinceName = addresses.get(0).getAdminArea();
            }
        } catch (IOException | IllegalArgumentException e) {
            // the place stays as it was; the coordinates are still kept
        }
    }
}
