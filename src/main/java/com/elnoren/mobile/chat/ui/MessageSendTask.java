/*
 * Stores a CachedGroup in the GroupCache singleton on a background thread; nothing follows, since
 * onPostExecute is empty and the activity reference is held but unused here.
 */
package com.elnoren.mobile.chat.ui;

import android.os.AsyncTask;

import com.elnoren.mobile.chat.bean.CachedGroup;
import com.elnoren.mobile.chat.manager.GroupCache;

class MessageSendTask extends AsyncTask<Void, Void, Void> {
    final ChattingActivity activity;
    final CachedGroup messageBean;

    MessageSendTask(ChattingActivity activity, CachedGroup messageBean) {
        super();
        this.activity = activity;
        this.messageBean = messageBean;
    }

    @Override
    protected Void doInBackground(Void... params) {
        GroupCache.getInstance().putItem(messageBean);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {

    }
}
