/*
 * Click handler that plays the chat item's voice message through VoicePlayer, using the item's
 * context and the message it holds at click time.
 */
package com.elnoren.mobile.chat.widget;

import android.view.View;

import com.elnoren.mobile.chat.manager.VoicePlayer;

class ChatDetailClickListener implements View.OnClickListener {

    final ChatRecordItemView itemView;

    ChatDetailClickListener(ChatRecordItemView view) {
        this.itemView = view;

    }

    @Override
    public void onClick(View v) {
        VoicePlayer.play(itemView.getContext(),itemView.message);

    }
}
