/*
 * Handles a tap on the live list by putting the tapped ChatLiveInfo2 into a result intent under
 * "chatLiveInfo". The host activity then returns that intent with RESULT_OK and finishes.
 */
package com.elnoren.mobile.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.chat.ChatLiveInfo2;

class ChatLiveItemClickListener implements AdapterView.OnItemClickListener {

    final ChatLiveListFragment host;
    final ChatLiveListFragment.LiveListAdapter adapter;

    ChatLiveItemClickListener(ChatLiveListFragment host, ChatLiveListFragment.LiveListAdapter adapter) {
        this.host = host;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is cast to ChatLiveInfo2, so the adapter has to hold only that type.
        ChatLiveInfo2 liveInfo2 = (ChatLiveInfo2) adapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("chatLiveInfo", liveInfo2);
        host.activity.setResult(Activity.RESULT_OK, intent);
        host.activity.finish();
    }
}
