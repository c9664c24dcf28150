// Stand-in for the result callback of the app's modified JCameraView (com.cjt2325.cameralibrary,
// not on Maven Central): a photo taken, a video recorded, the screen left, or images picked
// (the last two were added by the app's copy).
package com.cjt2325.cameralibrary.listener;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.List;

public interface JCameraListener {

    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);

    void onBack();

    void pickSuccess(List<Uri> uris);
}
