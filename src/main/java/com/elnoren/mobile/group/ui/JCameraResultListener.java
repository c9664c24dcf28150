/*
 * Turns the camera library's results into results for JCameraActivity. A captured photo or
 * recorded video gets a JPEG saved under imageHomePath with a generated name. Photos and picked
 * images come back under code 1, and a video comes back under code 2 with the image URI and the
 * parsed video URI. Going back, or picking nothing, just finishes.
 */
package com.elnoren.mobile.group.ui;

import android.graphics.Bitmap;
import android.net.Uri;

import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.gartetor.util.CommonUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class JCameraResultListener implements JCameraListener {
    final JCameraActivity activity;
    JCameraResultListener(JCameraActivity activity) {
        this.activity = activity;

    }

    @Override
    public void captureSuccess(Bitmap bitmap) {
        // A null bitmap finishes and cancels the activity.
        if (bitmap == null) {
            activity.finish();
            activity.cancel();
        }

        String fileName = activity.imageHomePath + activity.generateFileName();
        Uri uri = Uri.fromFile(new File(fileName));
        // The JPEG is saved at quality 100; only a successful save returns the file's URI,
        // otherwise the activity is cancelled.
        boolean success = CommonUtils2.saveBitmap(bitmap, fileName, Bitmap.CompressFormat.JPEG, 100);
        if (success) {
            List<Uri> uris = new ArrayList<Uri>();
            uris.add(uri);
            activity.setResultWithUris(1, uris, null);
        } else {
            activity.cancel();
        }
    }

    @Override
    public void recordSuccess(String s, Bitmap bitmap) {
        String fileName = activity.imageHomePath + activity.generateFileName();
        Uri uri = Uri.fromFile(new File(fileName));
        CommonUtils2.saveBitmap(bitmap, fileName, Bitmap.CompressFormat.JPEG, 100);
        Uri videoUri = Uri.parse(s);
        activity.setResultWithUri(2, uri, videoUri);
    }

    @Override
    public void onBack() {
        activity.finish();
    }

    @Override
    public void pickSuccess(List<Uri> uris) {
        if (uris == null || uris.isEmpty()) {
            activity.finish();
        } else {
            activity.setResultWithUris(1, uris, null);
        }
    }
}
