/*
 * Plays one voice chat message at a time through a single static MediaPlayer, keeping the playing
 * message id in static state that CompletionListener also reads. play acts as a toggle: the
 * playing message stops, and any other message first stops the old one. Sent clips play from their
 * local path, while received clips play only once downloaded; otherwise a toast appears and a
 * DownloadTask2 may fetch the file. Each state change posts a ChatMessageMarker on EventBus.
 */
package com.elnoren.mobile.chat.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.Toast;

import com.elnoren.mobile.chat.event.ChatMessageMarker;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class VoicePlayer {

    /**
     * This is the same what value that CompletionListener sends and PlaybackHandler checks.
     */
    private static final int MSG_SHOW_TEXT = 1;

    static MediaPlayer player;
    public static String playingMessageId;
    /**
     * Created when the class loads, so it binds to the looper of the thread that first uses
     * VoicePlayer.
     */
    static Handler handler = new PlaybackHandler();

    public static void play(Context context, EMMessage message) {

        // Cancels a still-pending delayed id post from an earlier clip's completion.
        handler.removeMessages(MSG_SHOW_TEXT);
        boolean needDownload = false;
        String errorMsg = context.getResources().getString(R.string.is_download_voice_click_later);

        if (playingMessageId != null) {
            // Tapping the message that is already playing only stops it and returns.
            if (playingMessageId.equals(message.getMsgId())) {
                stop();
                return;
            }

            stop();
        }

        EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) message.getBody();
        if (message.direct() == EMMessage.Direct.SEND) {
            startPlayback(context, message, voiceBody.getLocalUrl());
        } else {
            // A SUCCESS message still needs its local file to exist. INPROGRESS only warns and
            // starts no download, while FAIL warns and starts one. Any other status does nothing.
            if (message.status() == EMMessage.Status.SUCCESS) {
                File file = new File(voiceBody.getLocalUrl());
                if (!(file.exists() && file.isFile())) {
                    needDownload = true;

                    System.err.println("file not exist");
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                } else {
                    startPlayback(context, message, voiceBody.getLocalUrl());
                }

            } else if (message.status() == EMMessage.Status.INPROGRESS) {
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            } else if (message.status() == EMMessage.Status.FAIL) {
                needDownload = true;
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            }

            if (needDownload) {
                DownloadTask2 downloadTask = new DownloadTask2(message);
                downloadTask.execute();
            }
        }

        // This is posted even when nothing started, so listeners also refresh after a toast or a
        // stop.
        postPlayStateChanged();
    }

    private static void startPlayback(Context context, EMMessage message, String voicePath) {
        if (new File(voicePath).exists()) {
            playingMessageId = message.getMsgId();
            boolean isRead = message.isListened();
            AudioManager am = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
            player = new MediaPlayer();
            am.setMode(AudioManager.MODE_NORMAL);
            am.setSpeakerphoneOn(false);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                player.setDataSource(voicePath);
                player.prepare();
                // isRead is captured before setVoiceMessageListened below, so the listener can
                // tell whether this play was the first listen.
                player.setOnCompletionListener(new CompletionListener(isRead));
                player.start();

                if (message.direct() == EMMessage.Direct.RECEIVE) {
                    try {
                        // A read ack is sent only for a received one-to-one message that is not
                        // yet acked; if sending fails, the message is marked unacked again.
                        if (!message.isAcked() && message.getChatType() != EMMessage.ChatType.GroupChat) {
                            EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                        }
                    } catch (Exception e) {
                        message.setAcked(false);
                    }
                    if (!isRead) {
                        EMClient.getInstance().chatManager().setVoiceMessageListened(message);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public static void stop() {
        if (VoicePlayer.playingMessageId != null) {
            // The player is stopped and released only while it is playing; when CompletionListener
            // calls this, it has already released and nulled the player.
            if (player != null && player.isPlaying()) {
                player.stop();
                player.release();
            }
            VoicePlayer.playingMessageId = null;

            postPlayStateChanged();
        }
    }

    private static void postPlayStateChanged() {
        EventBus.getDefault().post(new ChatMessageMarker());
    }
}
