/*
 * Recognizer init callback that only logs the returned code; no code value changes what
 * RecorderActivity does next.
 */
package com.elnoren.mobile.graphicwork;

import android.util.Log;

import com.iflytek.cloud.InitListener;

class SpeechInitListener implements InitListener {
    final RecorderActivity activity;

    SpeechInitListener(RecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInit(int code) {
        Log.d(RecorderActivity.TAG, "SpeechRecognizer init() code = " + code);
    }
}
