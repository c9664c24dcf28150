/*
 * Click handler for the take-photo tile that passes the tap to the adapter listener's
 * onTakePhotoClicked.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class TakePhotoClickListener2 implements View.OnClickListener {
	final ImageSelectAdapter2 adapter;
	
	TakePhotoClickListener2(ImageSelectAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onTakePhotoClicked();
	}
}
