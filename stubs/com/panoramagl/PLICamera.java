// Stand-in for the camera of the PanoramaGL viewer (not published on Maven Central): where it
// looks, in degrees.
package com.panoramagl;

public interface PLICamera {

    void lookAt(float pitch, float yaw);
}
