package com.elnoren.mobile.note.widget;

import android.view.View;

/**
 * A feed item's the down arrow: opens the item's menu.
 */
class DownClickListener implements View.OnClickListener {
    final DynamicShareItemView view;

    DownClickListener(DynamicShareItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.contentItemListener != null) {
            view.contentItemListener.onDynamicViewClick(view.dynamicDataInfo, v);
        }
    }
}
