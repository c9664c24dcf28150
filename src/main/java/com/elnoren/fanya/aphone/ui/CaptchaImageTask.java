/*
 * Downloads the captcha image for VerifyCodeActivity on a background thread and shows it in the
 * activity's image view on completion; failures leave the previous image in place.
 */
package com.elnoren.fanya.aphone.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.gartetor.util.HttpUtils2;

class CaptchaImageTask extends AsyncTask {

    final VerifyCodeActivity activity;
    final String url;

    CaptchaImageTask(VerifyCodeActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadCaptchaBitmap((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showCaptcha((Bitmap) result);
    }

    /**
     * Returns null when the download returns no bytes or throws, and decodeByteArray itself yields
     * null for bytes that are not a decodable image.
     */
    protected Bitmap loadCaptchaBitmap(Void... params) {
        Bitmap bitmap = null;
        byte[] data;
        try {
            data = HttpUtils2.fetchBytesWithRedirects(url,
                    true);
            if (data == null) {
                return bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return bitmap;
        }
        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        return bitmap;
    }

    protected void showCaptcha(Bitmap bitmap) {
        // A null bitmap is ignored, so a failed reload keeps the old captcha visible.
        if (bitmap != null) {
            activity.captchaImage.setImageBitmap(bitmap);
        }
    }

}
