/*
 * Opens the location map screen for the location captured when this listener was created, passing
 * it under the mapLocation extra. Since the location is fixed at bind time, a later bind changes
 * the target only by installing a new listener.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.chat.bean.AttMapLocation;
import com.elnoren.mobile.chat.ui.ShowLocationMapActivity;

class MapLocationClickListener implements View.OnClickListener {
    final MapLocationAttachment attachmentView;
    final AttMapLocation location;

    MapLocationClickListener(MapLocationAttachment mapLocationAttachment, AttMapLocation attMapLocation) {
        this.attachmentView = mapLocationAttachment;
        this.location = attMapLocation;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.attachmentView.getContext(), ShowLocationMapActivity.class);
        intent.putExtra("mapLocation", this.location);
        this.attachmentView.getContext().startActivity(intent);
    }
}
