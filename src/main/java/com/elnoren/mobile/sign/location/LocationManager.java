/*
 * Keeps one shared instance, built on the application context. start() registers a single listener
 * with every system provider. requestLocation() adds a callback and hands over the newest known
 * fix at once if an enabled provider has one. Otherwise the callback waits for the listener,
 * unless it does not wait and nothing can locate. deliver() turns each fix into a BDLocation for
 * the registered callbacks. stop() unregisters the listener and empties the list, so callbacks
 * must be requested again after a restart.
 */
package com.elnoren.mobile.sign.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * Locates the device through the system's location providers and hands each fix, as a
 * BDLocation, to the callbacks that asked for one. A callback is dropped after its fix unless it
 * keeps locating; when no provider can locate, the callbacks that do not wait are told it failed.
 */
public class LocationManager {

    /** Told of each fix; a callback overrides the calls it needs. */
    public interface LocationCallback {
        /**
         * For every fix, deliver() calls this, then onReceiveLocation, then onPoiReceived, each
         * with the same BDLocation.
         */
        default void onLocationReceived(BDLocation location) {
        }

        default void onReceiveLocation(BDLocation location) {
        }

        default void onPoiReceived(BDLocation location) {
        }

        /**
         * Called from requestLocation() with null, after the callback has already been removed.
         */
        default void onLocationFailed(BDLocation location) {
        }

        /** Whether the callback is done after its first fix. */
        default boolean shouldStopLocating() {
            return true;
        }

        /** Whether the callback waits for a provider rather than failing when none can locate. */
        default boolean shouldWait() {
            return false;
        }
    }

    private static LocationManager instance;
    private final android.location.LocationManager system;
    /**
     * Callbacks still due a fix; deliver() removes each one whose shouldStopLocating() is true
     * once it has been called.
     */
    private final List<LocationCallback> callbacks = new ArrayList<LocationCallback>();
    private final LocationListener listener = new FixListener();
    /**
     * Set by start() and cleared by stop(); while it is false, canLocate() reports false, so a
     * non-waiting callback with no last fix fails at once.
     */
    private boolean started;

    private LocationManager(Context context) {
        system = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized LocationManager getInstance(Activity activity) {
        if (instance == null) {
            // The application context keeps the shared instance from holding the first activity
            // that asks for it.
            instance = new LocationManager(activity.getApplicationContext());
        }
        return instance;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        try {
            // getProviders(false) includes disabled providers too. Updates come every 2000 ms with
            // no minimum distance and are dispatched on the main looper, so deliver() runs on the
            // UI thread.
            for (String provider : system.getProviders(false)) {
                system.requestLocationUpdates(provider, 2000, 0, listener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        started = false;
        system.removeUpdates(listener);
        callbacks.clear();
    }

    public void requestLocation(LocationCallback callback) {
        callbacks.add(callback);
        Location last = lastKnownLocation();
        if (last != null) {
            // Every registered callback gets this last known fix, not only the new one.
            deliver(last);
        } else if (!callback.shouldWait() && !canLocate()) {
            callbacks.remove(callback);
            callback.onLocationFailed(null);
        }
    }

    private boolean canLocate() {
        return started && !system.getProviders(true).isEmpty();
    }

    private Location lastKnownLocation() {
        Location best = null;
        try {
            for (String provider : system.getProviders(true)) {
                Location location = system.getLastKnownLocation(provider);
                // Keeps the newest fix by time: fixes timed 1000 and 2000 yield the 2000 one, and
                // a provider with no fix is skipped.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return best;
    }

    private void deliver(Location location) {
        BDLocation fix = new BDLocation();
        fix.setLatitude(location.getLatitude());
        fix.setLongitude(location.getLongitude());
        // The accuracy in metres becomes the radius.
        fix.setRadius(location.getAccuracy());
        // Iterating a copy lets callbacks be removed inside the loop without a
        // ConcurrentModificationException.
        for (LocationCallback callback : new ArrayList<LocationCallback>(callbacks)) {
            callback.onLocationReceived(fix);
            callback.onReceiveLocation(fix);
            callback.onPoiReceived(fix);
            if (callback.shouldStopLocating()) {
                callbacks.remove(callback);
            }
        }
    }

    private class FixListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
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
    }
}
