package com.elnoren.mobile.note.widget;

import android.view.View;

import com.elnoren.mobile.group.DynamicDataInfo;

/**
 * A feed item's the notebook name: opens the group or notebook the item is in.
 */
class NotebookClickListener implements View.OnClickListener {
    final DynamicShareItemView view;
    final DynamicDataInfo info;

    NotebookClickListener(DynamicShareItemView view, DynamicDataInfo info) {
        this.view = view;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (view.contentItemListener != null) {
            view.contentItemListener.onDynamicLongPress(info);
        }
    }
}
