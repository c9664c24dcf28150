/*
 * Runs on the fragment's handler after background parsing. It passes the parsed result to
 * onPicsLoaded and then hides the loading view.
 */
package com.elnoren.mobile.vr;

import android.view.View;

import com.gartetor.loader.Result;

class PostResultRunnable implements Runnable {

    final DataLoadThread2 loadThread;
    final Result result;

    PostResultRunnable(DataLoadThread2 loadThread, Result result) {
        this.loadThread = loadThread;
        this.result = result;
    }

    @Override
    public void run() {
        loadThread.fragment.onPicsLoaded(result);
        loadThread.fragment.loadingView.setVisibility(View.GONE);
    }
}
