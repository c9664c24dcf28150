/*
 * Sends a forward request on a new ForwardRequestThread and delivers its Result to the
 * ForwardResultListener through the Handler held here.
 */
package com.elnoren.mobile.forward;

import android.content.Context;
import android.os.Handler;

import com.gartetor.loader.Result;

public class ForwardRequest {

    public void sendRequest(Context context, String resInfo) {
        ForwardRequestThread thread = new ForwardRequestThread(this, resInfo, context);
        thread.start();
    }

    public ForwardResultListener getListener() {
        return listener;
    }

    public void setListener(ForwardResultListener listener) {
        this.listener = listener;
    }

    interface ForwardResultListener {
        public void onResult(Result result);
    }

    ForwardResultListener listener;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object, so
     * results arrive on that thread, which must have a Looper.
     */
    Handler handler = new Handler();
}
