package com.elnoren.mobile.group.ui;

import android.view.View;

import java.util.ArrayList;

/**
 * Click listener holding one reply image list and an index; a tap opens the adapter's image viewer
 * on that list at that index.
 */
class ImageTapListener implements View.OnClickListener {

    final TopicReplyAdapter adapter;
    final ArrayList images;
    final int position;

    ImageTapListener(TopicReplyAdapter adapter, ArrayList images, int position) {
        this.adapter = adapter;
        this.images = images;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.openImageViewer(images, position);
    }
}
