/*
 * Opens the adapter's image viewer on a whole image list, always starting at the first image, when
 * the bound view is clicked.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

import java.util.List;

class ImageListClickListener implements View.OnClickListener {

	final ReplyMeAdapter adapter;
	final List imageList;

	ImageListClickListener(ReplyMeAdapter adapter, List imageList) {
		this.adapter = adapter;
		this.imageList = imageList;
	}

	@Override
	public void onClick(View v) {
		adapter.openImageViewer(imageList,0);
	}
}
