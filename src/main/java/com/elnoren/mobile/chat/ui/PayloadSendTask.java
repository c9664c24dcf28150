/*
 * Saves a key, value and tag through the activity's personDao on a background thread; no result is
 * returned and no completion handler is overridden.
 */
package com.elnoren.mobile.chat.ui;

import android.os.AsyncTask;

class PayloadSendTask extends AsyncTask<Void, Void, Void> {
    final ChattingActivity activity;
    final String key;
    final String value;
    final String tag;

    PayloadSendTask(ChattingActivity activity, String key, String value, String tag) {
        this.activity = activity;
        this.key = key;
        this.value = value;
        this.tag = tag;
    }

    @Override
    protected Void doInBackground(Void... params) {
        activity.personDao.saveNameAndPic(key, value, tag);
        return null;
    }
}
