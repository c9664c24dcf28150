/*
 * Tap handler that keeps the region bound at setAttachment time and passes it to
 * RegionAttachmentView.openRegion.
 */
package com.elnoren.mobile.group;

import android.view.View;

import com.elnoren.mobile.resource.Region;

class RegionClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        view.openRegion(region);
    }

    RegionClickListener(RegionAttachmentView outer, Region r) {
        view = outer;
        region = r;
    }

    final RegionAttachmentView view;
    final Region               region;
}
