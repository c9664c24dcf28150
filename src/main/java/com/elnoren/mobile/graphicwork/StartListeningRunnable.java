/*
 * Starts recognition with the activity's listener; startListening posts it 100 ms late, after
 * setting the parameters.
 */
package com.elnoren.mobile.graphicwork;

class StartListeningRunnable implements Runnable {
    final RecorderActivity activity;

    StartListeningRunnable(RecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.recognizer.startListening(activity.recognizerListener);
    }
}
