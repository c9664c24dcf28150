/*
 * Handles a tap on the map card body by passing the attachment to the view's callback. With no
 * callback set, the tap does nothing.
 */
package com.elnoren.mobile.chat.widget;

import android.view.View;

class MapLocationTapListener implements View.OnClickListener {
    final MapLocationAttachmentView mapView;

    MapLocationTapListener(MapLocationAttachmentView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void onClick(View v) {
        if (mapView.callback != null) {
            mapView.callback.onOperation(mapView.attachment);
        }

    }
}
