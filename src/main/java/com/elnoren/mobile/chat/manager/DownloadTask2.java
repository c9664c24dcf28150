/*
 * Downloads a message's attachment on a background thread. Afterwards, on the UI thread, it posts
 * a ChatMessageMarker on the default EventBus so that subscribers learn the message's attachment
 * state may have changed.
 */
package com.elnoren.mobile.chat.manager;

import android.os.AsyncTask;

import com.elnoren.mobile.chat.event.ChatMessageMarker;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import org.greenrobot.eventbus.EventBus;

final class DownloadTask2 extends AsyncTask<Void, Void, Void> {

    final EMMessage message;

    DownloadTask2(EMMessage message) {
        this.message = message;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        EventBus.getDefault().post(new ChatMessageMarker());
    }

    @Override
    protected Void doInBackground(Void... params) {
        // download the file
        EMClient.getInstance().chatManager().downloadAttachment(message);
        return null;
    }
}
