/*
 * Long-press handler that shows the owning fragment's avatar options with no image chosen,
 * returning true so the press is consumed.
 */
package com.elnoren.mobile.group.topic;

import android.view.View;

import com.elnoren.mobile.group.GroupImage;

class ImageLongClickListener implements View.OnLongClickListener {
    ImageLongClickListener(TopicListFragment aThis) {
        this.owner = aThis;
    }

    final TopicListFragment owner;

    @Override
    public boolean onLongClick(View v) {
        owner.showAvatarOptions((GroupImage) null);
        return true;
    }
}
