/*
 * Click listener bound to one image of a reply's image list; a tap asks the adapter to open its
 * viewer on that list at the stored index.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import java.util.ArrayList;

class ImageClickListener implements View.OnClickListener {

    final TopicReplyAdapter adapter;
    final ArrayList images;
    final int position;

    ImageClickListener(TopicReplyAdapter adapter, ArrayList images, int position) {
        this.adapter = adapter;
        this.images = images;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.openImageViewer(images, position);
    }
}
