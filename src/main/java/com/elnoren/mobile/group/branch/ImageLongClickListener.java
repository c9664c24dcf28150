/*
 * Long-click handler that opens the fragment's avatar options with no particular image chosen.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.GroupImage;

class ImageLongClickListener implements View.OnLongClickListener {

    final ResourceTopicListFragment fragment;

    ImageLongClickListener(ResourceTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        fragment.showAvatarOptions((GroupImage) null);
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }
}
