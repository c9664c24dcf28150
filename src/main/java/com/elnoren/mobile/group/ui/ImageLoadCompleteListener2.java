/*
 * Finishes an asynchronous image load for a topic list row. The bitmap is shown only if the row
 * still wants this URL, and every non-null bitmap is saved to savePath.
 */
package com.elnoren.mobile.group.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.util.CommonUtils2;

// 图片加载结束回调
class ImageLoadCompleteListener2 extends ImageLoadListener {

    final TopicListAdapter adapter;

    final String url;

    final ImageView imageView;

    final String savePath;

    ImageLoadCompleteListener2(TopicListAdapter adapter, String url, ImageView imageView, String savePath) {
        this.adapter = adapter;
        this.url = url;
        this.imageView = imageView;
        this.savePath = savePath;
    }

    @Override
    public void onComplete(String imageUri, View view, Bitmap loadedImage) {
        if (null != loadedImage) {
            // 按照tag检查view是否被复用
            if (("" + url).equals(imageView.getTag())) {
                imageView.setImageBitmap(loadedImage);
            }
            CommonUtils2.saveBitmap(loadedImage, savePath);
        }
    }
}
