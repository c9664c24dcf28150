// Stand-in for a hotspot of the PanoramaGL viewer (not published on Maven Central).
package com.panoramagl.hotspots;

public interface PLIHotspot {

    long getIdentifier();
}
