/*
 * Click handler for the gallery tile that, like the add tile, passes the tap to the adapter's
 * ImageActionListener as a pick request.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class GalleryClickListener implements View.OnClickListener {
	final ImageSelectAdapter2 adapter;
	
	GalleryClickListener(ImageSelectAdapter2 adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		adapter.listener.onPickClicked();
	}

}
