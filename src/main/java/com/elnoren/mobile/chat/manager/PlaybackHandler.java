/*
 * Receives the delayed what=1 message that CompletionListener queues after an unread clip ends. It
 * posts the message id, wrapped in a StringHolder, on EventBus; null or empty ids are dropped.
 */
package com.elnoren.mobile.chat.manager;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.elnoren.mobile.chat.holder.StringHolder;

import org.greenrobot.eventbus.EventBus;

final class PlaybackHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            String updateId = (String) msg.obj;

            if (!TextUtils.isEmpty(updateId)) {
                EventBus.getDefault().post(new StringHolder(updateId));
            }
        }
    }
}
