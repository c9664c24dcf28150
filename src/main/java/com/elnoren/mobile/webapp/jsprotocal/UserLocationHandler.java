/*
 * Starts location updates for CLIENT_USER_LOCATION requests, and UserLocationCallback posts the
 * answer back through this handler's Handler.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.os.Handler;

import com.elnoren.mobile.sign.location.LocationManager;
import com.gartetor.ui.WebClient;

public class UserLocationHandler extends BaseJsProtocalExecutor {

    /**
     * Bound to the looper of the thread that builds this handler, so location replies are posted
     * to that thread.
     */
    Handler handler = new Handler();

    public UserLocationHandler(Activity activity, WebClient dispatcher) {
        super(activity, dispatcher);
        clientName = "CLIENT_USER_LOCATION";
    }

    @Override
    public void handle(String json) {
        // A finishing activity gets no location request and no reply.
        if (activity.isFinishing()) {
            return;
        }
        final LocationManager locationManager = LocationManager.getInstance(activity);
        locationManager.start();
        locationManager.requestLocation(new UserLocationCallback(this, locationManager));
    }
}
