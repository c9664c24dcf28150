/*
 * Forwards a click to contentItemListener.onDynamicPraised, reading view.dynamicDataInfo at click
 * time so it follows whatever item the view now shows.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;

/**
 * A feed item's the reply area: answers the item.
 */
class ConversationListAdapter implements View.OnClickListener {
    final DynamicShareItemView view;

    ConversationListAdapter(DynamicShareItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.contentItemListener != null) {
            view.contentItemListener.onDynamicPraised(view.dynamicDataInfo);
        }
    }
}
