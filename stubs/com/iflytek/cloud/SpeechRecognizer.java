// Stand-in for the recognizer of the iFlytek MSC speech SDK (not on Maven Central). There is no
// speech engine here: init reports it, and listening ends at once with an error and no result.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    /** The code of init and of every recognition: no speech engine installed. */
    private static final int ERROR_ENGINE_NOT_INSTALLED = 21001;

    private final Map<String, String> parameters = new HashMap<>();

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        if (listener != null) {
            listener.onInit(ERROR_ENGINE_NOT_INSTALLED);
        }
        return new SpeechRecognizer();
    }

    /** A null value removes the parameter; the name "params" with null clears them all. */
    public boolean setParameter(String name, String value) {
        if (value == null) {
            if ("params".equals(name)) {
                parameters.clear();
            } else {
                parameters.remove(name);
            }
        } else {
            parameters.put(name, value);
        }
        return true;
    }

    public int startListening(RecognizerListener listener) {
        listener.onError(new SpeechError(ERROR_ENGINE_NOT_INSTALLED, "no speech engine"));
        return ERROR_ENGINE_NOT_INSTALLED;
    }
}
