/*
 * Click handler that opens the image viewer on one image, wrapping the stored string in a
 * one-element list and starting at index 0.
 */
package com.elnoren.mobile.group.topic;

import android.view.View;

import com.elnoren.mobile.group.ui.TopicImageViewerActivity;

import java.util.ArrayList;
import java.util.List;

class ImageClickListener implements View.OnClickListener {
    ImageClickListener(TopicListFragment aThis, String imgObjectId) {
        this.fragment = aThis;
        this.imageUrl = imgObjectId;
    }

    final TopicListFragment fragment;
    final String imageUrl;

    @Override
    public void onClick(View v) {
        // The viewer takes a list, so even a single image goes in as a list of size one.
        List<String> urls = new ArrayList<>();
        urls.add(imageUrl);
        TopicImageViewerActivity.launch(fragment.activity, urls, 0);
    }
}
