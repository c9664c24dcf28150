/*
 * Turns a tap on an OperationItemAdapter row into a page change in CreateNoticeActivity, passing
 * the chat id of the ChatItem at that position.
 */
package com.elnoren.mobile.notify.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.chat.ChatItem;
import com.elnoren.mobile.chat.ui.OperationItemAdapter;

class ChatItemClickListener implements AdapterView.OnItemClickListener {
    final CreateNoticeActivity activity;
    final OperationItemAdapter adapter;

    ChatItemClickListener(CreateNoticeActivity createNoticeActivity, OperationItemAdapter operationItemAdapter) {
        this.activity = createNoticeActivity;
        this.adapter = operationItemAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter itself, so position must index that adapter directly.
        ChatItem selected = adapter.getItem(position);
        activity.onPageChanged(selected.getChatId());
    }
}
