package com.elnoren.mobile.sign.location;

import com.baidu.location.BDLocation;

/**
 * Holds the callback of a screen that shows the user's own position.
 */
public class LocationHelper {

    /** Told of the first fix and of later ones while it keeps locating. */
    public interface LocationCallback {
        void onLocated(BDLocation location);

        void onLocationUpdated(BDLocation location);

        boolean keepLocating();
    }
}
