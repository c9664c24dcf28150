/*
 * Parses an inline picture list off the main thread. The raw string is wrapped as a Result, then
 * parsed and numbered by handleResult. Only after that is the result posted to the fragment's
 * handler for display.
 */
package com.elnoren.mobile.vr;

import com.gartetor.loader.Result;

class DataLoadThread2 extends Thread {
    final VrFragment fragment;
    final String url;

    DataLoadThread2(VrFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void run() {
        Result result = new Result();
        result.setRawData(url);
        fragment.handleResult(result);
        fragment.handler.post(new PostResultRunnable(this, result));
    }
}
