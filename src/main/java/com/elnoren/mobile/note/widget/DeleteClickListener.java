/*
 * Forwards a click to contentItemListener.onDynamicDeleted with the view's dynamicDataInfo as read
 * at click time. With no listener set, the click does nothing.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;

/**
 * A feed item's the delete button: deletes the item.
 */
class DeleteClickListener implements View.OnClickListener {
    final DynamicShareItemView view;

    DeleteClickListener(DynamicShareItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.contentItemListener != null) {
            view.contentItemListener.onDynamicDeleted(view.dynamicDataInfo);
        }
    }
}
