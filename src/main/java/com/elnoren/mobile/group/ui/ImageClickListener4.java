/*
 * Click handler for one topic thumbnail. It passes its slot position and the topic's full image
 * URL list to the adapter, which opens the image viewer at that index.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import java.util.ArrayList;

class ImageClickListener4 implements View.OnClickListener {
	final int position;
	final ArrayList imageUrls;
	final TopicListAdapter2 adapter;

	ImageClickListener4(TopicListAdapter2 adapter, int position, ArrayList imageUrls) {
		this.adapter = adapter;
		this.position = position;
		this.imageUrls = imageUrls;
	}

	@Override
	public void onClick(View v) {
		adapter.openImageViewer(position, imageUrls);
	}
}
