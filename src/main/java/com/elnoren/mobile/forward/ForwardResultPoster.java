/*
 * Runs on the thread of the request's Handler and passes the Result to the request's listener,
 * which is read at that moment; when no listener is set, the result is dropped.
 */
package com.elnoren.mobile.forward;

import com.gartetor.loader.Result;

class ForwardResultPoster implements Runnable {
    final ForwardRequestThread requestThread;
    final Result result;

    ForwardResultPoster(ForwardRequestThread requestThread, Result result) {
        this.requestThread = requestThread;
        this.result = result;
    }

    @Override
    public void run() {
        if (requestThread.owner.listener != null) {
            requestThread.owner.listener.onResult(result);
        }
    }
}
