// Stand-in for the error callback of the app's modified JCameraView (com.cjt2325.cameralibrary,
// not on Maven Central).
package com.cjt2325.cameralibrary.listener;

public interface ErrorListener {

    void onError();

    void AudioPermissionError();
}
