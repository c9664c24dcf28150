package com.elnoren.mobile.note.widget;

import android.view.View;

/**
 * A feed item's the group's logo: opens the topic's group.
 */
class UserAdapter implements View.OnClickListener {
    final DynamicShareItemView view;

    UserAdapter(DynamicShareItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.contentItemListener != null) {
            view.contentItemListener.onDynamicLongPress(view.dynamicDataInfo);
        }
    }
}
