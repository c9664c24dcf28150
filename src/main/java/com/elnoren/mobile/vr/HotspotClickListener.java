/*
 * Reacts to taps on panorama hotspots by finding the tapped area in the fragment. Depending on the
 * area's action, it either opens the area's web page or switches the panorama to another picture.
 */
package com.elnoren.mobile.vr;

import com.elnoren.mobile.vr.model.AreaData;
import com.elnoren.mobile.vr.model.Config;
import com.elnoren.mobile.vr.model.VrPicData;
import com.gartetor.util.StringUtils3;
import com.panoramagl.PLIView;
import com.panoramagl.PLViewListener;
import com.panoramagl.hotspots.PLIHotspot;
import com.panoramagl.ios.structs.CGPoint;
import com.panoramagl.structs.PLPosition;

class HotspotClickListener extends PLViewListener {
    final VrFragment fragment;

    HotspotClickListener(VrFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDidClickHotspot(PLIView view, PLIHotspot hotspot, CGPoint screenPosition, PLPosition worldPosition) {
        // The hotspot identifier is the int area id that addHotspots passed to PLHotspot, so
        // narrowing it back to int loses nothing.
        long areaId = hotspot.getIdentifier();
        AreaData areaData = fragment.findAreaById((int) areaId);
        if (areaData != null) {
            // "1" opens a web page, "2" switches to another picture
            if (areaData.getAction().equals("1")) {
                Config config = areaData.getConfig();
                if (config != null) {
                    String url = config.getUrl();
                    if (!StringUtils3.isEmpty(url)) {
                        // Only a non-empty URL opens a page; a missing config or URL makes the tap
                        // do nothing.
                        fragment.openWebPage(url);
                    }
                }
            } else if (areaData.getAction().equals("2")) {
                Config config = areaData.getConfig();
                if (config != null) {
                    int id = config.getId();
                    // A picture id with no match gives null, which showPic ignores.
                    VrPicData picData = fragment.findPicById(id);
                    fragment.showPic(picData);
                }
            }
        }

    }

}
