// Stand-in for a screen point of the PanoramaGL viewer (not published on Maven Central).
package com.panoramagl.ios.structs;

public class CGPoint {
    public float x;
    public float y;
}
