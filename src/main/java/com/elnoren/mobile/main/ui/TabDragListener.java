/*
 * MainBottomFragment attaches this only to the message tab. Each drag start posts a new
 * MessageTabDragEvent on the default EventBus for any subscriber to handle.
 */
package com.elnoren.mobile.main.ui;

import com.elnoren.mobile.chat.event.MessageTabDragEvent;
import com.elnoren.mobile.chat.widget.TabNumberView;

import org.greenrobot.eventbus.EventBus;

class TabDragListener implements TabNumberView.DragViewListener {
    final MainBottomFragment fragment;

    TabDragListener(MainBottomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDragStart() {
        EventBus.getDefault().post(new MessageTabDragEvent());
    }
}
