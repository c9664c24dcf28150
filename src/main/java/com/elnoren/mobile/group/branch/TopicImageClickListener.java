/*
 * Opens the image viewer on a one-item list holding this listener's image URL, starting at index
 * 0.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.ui.TopicImageViewerActivity;

import java.util.ArrayList;
import java.util.List;

class TopicImageClickListener implements View.OnClickListener {

    final ResourceTopicListFragment fragment;
    final String imageUrl;

    TopicImageClickListener(ResourceTopicListFragment fragment, String imageUrl) {
        this.fragment = fragment;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View v) {
        String url = this.imageUrl;
        // A new list is built on each click, so the viewer always gets a one-element gallery.
        List<String> images = new ArrayList<String>();
        images.add(url);
        TopicImageViewerActivity.launch(fragment.activity, images, 0);
    }
}
