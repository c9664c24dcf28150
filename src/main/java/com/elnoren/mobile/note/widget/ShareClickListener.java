package com.elnoren.mobile.note.widget;

import android.view.View;

/**
 * A feed item's the share area: shares the item.
 */
class ShareClickListener implements View.OnClickListener {
    final DynamicShareItemView view;

    ShareClickListener(DynamicShareItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.contentItemListener != null) {
            view.contentItemListener.onDynamicShared(view.dynamicDataInfo);
        }
    }
}
