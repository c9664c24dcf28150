/*
 * Long-press handler that opens the fragment's avatar options with no image selected and returns
 * true, so the press is consumed and no normal click follows it.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.GroupImage;

class TopicImageLongClickListener implements View.OnLongClickListener {
    final GroupTopicListFragment fragment;

    TopicImageLongClickListener(GroupTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        this.fragment.showAvatarOptions((GroupImage) null);
        return true;
    }
}
