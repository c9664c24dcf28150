// Stand-in for a spherical panorama of the PanoramaGL viewer (not published on Maven Central): its
// image, its hotspots and the camera looking at it.
package com.panoramagl;

import com.panoramagl.hotspots.PLHotspot;

import java.util.ArrayList;
import java.util.List;

public class PLSphericalPanorama {
    private final List<PLHotspot> hotspots = new ArrayList<>();
    private final Camera camera = new Camera();
    private PLImage image;

    public void setImage(PLImage image) {
        this.image = image;
    }

    public void addHotspot(PLHotspot hotspot) {
        hotspots.add(hotspot);
    }

    public void removeAllHotspots() {
        hotspots.clear();
    }

    public PLICamera getCamera() {
        return camera;
    }

    private static final class Camera implements PLICamera {
        float pitch;
        float yaw;

        @Override
        public void lookAt(float pitch, float yaw) {
            this.pitch = pitch;
            this.yaw = yaw;
        }
    }
}
