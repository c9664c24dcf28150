// Stand-in for a world position of the PanoramaGL viewer (not published on Maven Central).
package com.panoramagl.structs;

public class PLPosition {
    public float x;
    public float y;
    public float z;
}
