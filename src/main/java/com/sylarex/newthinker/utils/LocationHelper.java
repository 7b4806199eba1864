/*
 * A process-wide singleton wraps the LocationManager. getBDLocation first cancels any pending
 * request, then answers at once from the network or GPS last known fix. Otherwise it registers a
 * one-shot network-provider listener on the main looper, which unregisters itself before
 * delivering. Results carry only latitude and longitude, and when no fix can be had the callback
 * is never called.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.location.BDLocation;

/**
 * The phone's position, once per request: the last known one if there is any, otherwise the next
 * fix of the network provider.
 */
public class LocationHelper {
    private static LocationHelper instance;
    private LocationManager locationManager;
    /**
     * Holds the listener of the one outstanding single-update request, or null. getBDLocation, the
     * listener itself and stop all share it.
     */
    private LocationListener pendingListener;

    public interface LocationCallback {
        void onLocationReceived(BDLocation location);
    }

    private LocationHelper(Context context) {
        // Uses the application context, so the singleton keeps no reference to the caller's
        // Context.
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    public void getBDLocation(final LocationCallback callback) {
        // Drops any earlier request, so a previous caller's callback no longer fires once a new
        // request starts.
        stop();
        try {
            Location last = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (last == null) {
                last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (last != null) {
                callback.onLocationReceived(toBDLocation(last));
                return;
            }
            // With the network provider off and no last fix, nothing is requested and the callback
            // never runs.
            if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                return;
            }
            pendingListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Clears the pending listener before the callback, so a new getBDLocation call
                    // made from inside the callback is not cancelled afterwards.
                    stop();
                    callback.onLocationReceived(toBDLocation(location));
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
            locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, pendingListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            // No location permission: no position.
            e.printStackTrace();
        }
    }

    public void stop() {
        if (pendingListener != null) {
            locationManager.removeUpdates(pendingListener);
            pendingListener = null;
        }
    }

    /**
     * Only the coordinates are copied. Accuracy, time and the other fields stay at their
     * BDLocation defaults.
     */
    private static BDLocation toBDLocation(Location location) {
        BDLocation bdLocation = new BDLocation();
        bdLocation.setLatitude(location.getLatitude());
        bdLocation.setLongitude(location.getLongitude());
        return bdLocation;
    }
}
