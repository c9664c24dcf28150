/*
 * Click handler that posts a ContextHolder wrapping the item's context to the default EventBus.
 * The reaction is left to whatever subscribers are registered.
 */
package com.elnoren.mobile.chat.widget;

import android.view.View;

import com.elnoren.mobile.chat.holder.ContextHolder;

import org.greenrobot.eventbus.EventBus;

class EventPostClickListener implements View.OnClickListener{
    final ChatRecordItemView itemView;

    EventPostClickListener(ChatRecordItemView view) {
        this.itemView = view;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new ContextHolder(itemView.getContext()));
    }
}
