// Stand-in for a recognition result of the iFlytek MSC speech SDK (not on Maven Central): the
// result JSON text.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
