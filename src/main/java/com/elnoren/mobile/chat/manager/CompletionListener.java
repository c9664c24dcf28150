/*
 * Runs when a voice clip finishes playing. It releases and nulls the shared VoicePlayer player,
 * queues the finished message id for unread clips, then resets the play state through
 * VoicePlayer.stop.
 */
package com.elnoren.mobile.chat.manager;

import android.media.MediaPlayer;
import android.os.Message;

final class CompletionListener implements MediaPlayer.OnCompletionListener {

    final boolean isRead;

    CompletionListener(boolean isRead) {
        this.isRead = isRead;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        VoicePlayer.player.release();
        // Nulling player here makes stop() below skip its own stop and release calls.
        VoicePlayer.player = null;

        // msgId 需要在 stop 之前获取
        if (!isRead) {
            Message message = new Message();
            message.what = 1;
            message.obj = VoicePlayer.playingMessageId;
            // PlaybackHandler receives this message one second later.
            VoicePlayer.handler.sendMessageDelayed(message, 1000);
        }
        VoicePlayer.stop();
    }
}
