/*
 * Runnable run when a voice load completes. It hides the item's progress bar and notifies the chat
 * list adapter that its data changed, so the rows rebind.
 */
package com.elnoren.mobile.chat.widget;

import android.view.View;

class VoiceLoadDoneRunnable implements Runnable {

    final ChatRecordItemView.VoiceStatusCallback owner;

    VoiceLoadDoneRunnable(ChatRecordItemView.VoiceStatusCallback owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.itemView.progressBar.setVisibility(View.GONE);
        owner.itemView.chattingActivity.adapter.notifyDataSetChanged();
    }
}
