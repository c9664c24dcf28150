/*
 * Downloads an image from a URL off the UI thread, decodes it and shows it in the fragment's
 * verify image. If that fails, it shows a tip text instead. doInBackground runs decodeBitmap and
 * onPostExecute runs showBitmap, so the view updates happen on the UI thread.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import com.gartetor.util.HttpUtils2;

class LoadImageTask extends AsyncTask<Void, Void, Bitmap> {
    final CourseDetailFragment owner;
    final String url;

    LoadImageTask(CourseDetailFragment owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    protected Bitmap decodeBitmap(Void... params) {
        // A null byte array or an exception gives null; BitmapFactory also returns null for bytes
        // it cannot decode.
        byte[] bytes;
        try {
            bytes = HttpUtils2.fetchBytesWithRedirects(url, true);
            if (bytes == null) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    protected void showBitmap(Bitmap image) {
        // A null image shows the failure tip and hides the image view, so exactly one of the two
        // views is visible.
        if (image != null) {
            owner.verifyImage.setVisibility(View.VISIBLE);
            owner.tipText.setVisibility(View.GONE);
            owner.verifyImage.setImageBitmap(image);
        } else {
            owner.verifyImage.setVisibility(View.GONE);
            owner.tipText.setVisibility(View.VISIBLE);
            owner.tipText.setText("图片获取失败，\n请稍后再试");
        }
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return decodeBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        showBitmap(result);
    }
}
