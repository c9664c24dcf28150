/*
 * Click handler that reports a DynamicShareItemView's bound item to that view's listener.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;

class ContentItemClickListener implements View.OnClickListener {
    final  DynamicShareItemView view;

    ContentItemClickListener(DynamicShareItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Both fields are read at click time, so the item bound last is the one reported; with no
        // listener the click does nothing.
        if (view.contentItemListener != null) {
            view.contentItemListener.onDynamicSelected(view.dynamicDataInfo);
        }
    }
}
