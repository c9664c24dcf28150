// Stand-in for the event listener of the PanoramaGL viewer (not published on Maven Central); the
// app overrides the hotspot click.
package com.panoramagl;

import com.panoramagl.hotspots.PLIHotspot;
import com.panoramagl.ios.structs.CGPoint;
import com.panoramagl.structs.PLPosition;

public abstract class PLViewListener {

    public void onDidClickHotspot(PLIView view, PLIHotspot hotspot, CGPoint screenPosition, PLPosition worldPosition) {
    }
}
