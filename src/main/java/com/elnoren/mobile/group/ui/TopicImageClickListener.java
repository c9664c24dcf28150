/*
 * Opens the image viewer on a single image: the stored URL is wrapped in a one-item list and the
 * viewer starts at index 0, the only valid position.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

class TopicImageClickListener implements View.OnClickListener {
    final GroupTopicListFragment fragment;
    final String imageUrl;

    TopicImageClickListener(GroupTopicListFragment fragment, String imageUrl) {
        this.fragment = fragment;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View v) {
        List<String> array = new ArrayList<>();
        array.add(this.imageUrl);
        TopicImageViewerActivity.launch(this.fragment.activity21, array, 0);
    }
}
