// Stand-in for the engine setup of the iFlytek MSC speech SDK (not on Maven Central): there is no
// engine to set up.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private SpeechUtility() {
    }

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
