/*
 * Starts a new thread for each status request and reports success to a listener through a Handler.
 */
package com.elnoren.mobile.group.ui;

import android.os.Handler;

import com.elnoren.mobile.ApiUrls;

public class ResultPoller {
    /**
     * The Handler binds to the looper of the thread that constructs this object, so results arrive
     * there; constructing it on a thread without a looper throws.
     */
    Handler handler = new Handler();
    PollResultListener listener;

    public void requestStatus(String str, int i) {
        String updateMessageReadStatusUrl = ApiUrls.updateMessageReadStatusUrl(str, i);
        // No thread is kept or reused, because each call starts its own.
        new Thread(new PollRunnable(this, updateMessageReadStatusUrl, i)).start();
    }

    public void setListener(PollResultListener pollResultListener) {
        this.listener = pollResultListener;
    }

    public interface PollResultListener {
        void onResult(int i);
    }
}
