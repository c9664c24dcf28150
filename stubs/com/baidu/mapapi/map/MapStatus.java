// Stand-in for the view state of a Baidu map (not on Maven Central): its centre and zoom level.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
    public final LatLng target;
    public final float zoom;

    MapStatus(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
