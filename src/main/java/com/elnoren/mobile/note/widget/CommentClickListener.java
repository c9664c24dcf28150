package com.elnoren.mobile.note.widget;

import android.view.View;

/**
 * A feed item's the last-reply line: opens the item at its last reply.
 */
class CommentClickListener implements View.OnClickListener {
    final DynamicShareItemView view;

    CommentClickListener(DynamicShareItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.contentItemListener != null) {
            view.contentItemListener.onDynamicReported(view.dynamicDataInfo);
        }
    }
}
