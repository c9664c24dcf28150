package com.elnoren.mobile.note.widget;

import android.view.View;

import com.elnoren.mobile.group.DynamicDataInfo;

/**
 * A feed item's the follow button of a recommended author: asks for friendship.
 */
class RecommendClickListener implements View.OnClickListener {
    final DynamicShareItemView view;
    final DynamicDataInfo info;

    RecommendClickListener(DynamicShareItemView view, DynamicDataInfo info) {
        this.view = view;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (view.contentItemListener != null) {
            view.contentItemListener.onDynamicCommented(info);
        }
    }
}
