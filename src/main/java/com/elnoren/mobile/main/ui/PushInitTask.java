/*
 * Background task that sets up chat and push messaging off the UI thread. It obtains the chat
 * manager singleton, records the main screen's class name in the push config, and then initialises
 * push with a new message dispatcher.
 */
package com.elnoren.mobile.main.ui;

import android.os.AsyncTask;

import com.elnoren.mobile.chat.manager.ChatManager;
import com.elnoren.mobile.push.PushConfig;
import com.elnoren.mobile.push.PushManager;
import com.elnoren.mobile.push.PushMessageDispatcher;

class PushInitTask extends AsyncTask<Void, Void, Void> {
    final MainTabActivity activity;

    PushInitTask(MainTabActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The return value is dropped; the call makes sure the chat manager instance exists before
        // push starts.
        ChatManager.getInstance(activity.getApplicationContext());
        // A notification tapped while this screen roots the task opens its message on top of it.
        PushConfig.mainActivityName = MainTabActivity.class.getName();
        // Uses the application context because this runs on a background thread.
        PushManager.getInstance().init(activity.getApplicationContext(), new PushMessageDispatcher());
        return null;
    }
}
