/*
 * Forwards a tap on the map card's remove button to notifyListeners. bindData attaches it only
 * while status is 1.
 */
package com.elnoren.mobile.chat.widget;

import android.view.View;

class MapLocationClickListener2 implements View.OnClickListener {

	final MapLocationAttachmentView mapView;

	MapLocationClickListener2(MapLocationAttachmentView mapView) {
		this.mapView=mapView;
	}

	@Override
	public void onClick(View v) {
		mapView.notifyListeners();
	}
	
}
