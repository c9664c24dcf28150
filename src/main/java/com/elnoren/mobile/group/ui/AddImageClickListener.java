/*
 * Click handler for the add-image tile that passes the tap to the adapter's ImageActionListener as
 * a pick request.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class AddImageClickListener implements View.OnClickListener {
	final ImageSelectAdapter2 adapter;
	
	AddImageClickListener(ImageSelectAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onPickClicked();
	}

}
