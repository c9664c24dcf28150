package com.elnoren.mobile.chat.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * Tells the user of new chat messages: one notification for the newest message, with the sound
 * of a notification (cut after three seconds). What it says and opens comes from the callback.
 */
public class MessageNotifier {

    static final int NOTIFICATION_ID = 341;

    public interface Callback {
        String getTitle(EMMessage message);

        String getContentText(EMMessage message, int unreadCount, int totalUnreadCount);

        String getSubText(EMMessage message);

        int getIconRes(EMMessage message);

        Intent getIntent(EMMessage message);
    }

    Context context;
    Callback callback;
    MediaPlayer mediaPlayer;

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void notifyMessages(List<EMMessage> messages) {
        if (context == null || callback == null || messages == null || messages.isEmpty()) {
            return;
        }
        EMMessage message = messages.get(messages.size() - 1);
        int total = EMClient.getInstance().chatManager().getUnreadMessageCount();
        int iconRes = callback.getIconRes(message);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(iconRes != 0 ? iconRes : context.getApplicationInfo().icon)
                .setContentTitle(callback.getTitle(message))
                .setContentText(callback.getContentText(message, messages.size(), total))
                .setSubText(callback.getSubText(message))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        Intent intent = callback.getIntent(message);
        if (intent != null) {
            builder.setContentIntent(PendingIntent.getBroadcast(context, NOTIFICATION_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        Notification notification = builder.build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, notification);
        playSound();
    }

    private void playSound() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                return;
            }
            mediaPlayer = MediaPlayer.create(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (mediaPlayer != null) {
                mediaPlayer.start();
                new AudioStopThread(this).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
