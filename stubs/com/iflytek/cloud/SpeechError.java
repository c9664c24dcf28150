// Stand-in for an error of the iFlytek MSC speech SDK (not on Maven Central).
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + " (" + errorCode + ")" : getMessage();
    }
}
