/*
 * Click listener for one image in a reply. It opens the adapter's image viewer on the captured
 * image list, starting at the captured position.
 */
package com.elnoren.mobile.group.topic;

import android.view.View;

import java.util.ArrayList;

class ImagePreviewClickListener implements View.OnClickListener {
    final TopicReplyAdapter adapter;
    final ArrayList list;
    final int position;

    ImagePreviewClickListener(TopicReplyAdapter adapter, ArrayList list, int position) {
        this.adapter = adapter;
        this.list = list;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.openImageViewer(list, position);
    }
}
