package com.elnoren.mobile.note.widget;

import android.view.View;

/**
 * A feed item's the notebook arrow: opens the note's notebook.
 */
class NotebookArrowClickListener implements View.OnClickListener {
    final DynamicShareItemView view;

    NotebookArrowClickListener(DynamicShareItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.contentItemListener != null) {
            view.contentItemListener.onDynamicLongPress(view.dynamicDataInfo);
        }
    }
}
