/*
 * Finds a bitmap for a note image on a worker thread and shows it in the row's image view, falling
 * back to loading a URL with Glide. loadImage tries three sources in turn and keeps the first
 * bitmap found; showImage then runs on the UI thread with the result.
 */
package com.elnoren.mobile.note.widget;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.elnoren.mobile.note.NoteImage;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;

class ImageLoadTask extends AsyncTask<String, Void, NoteItem.ImageItem2> {

    final NoteImage image;
    final NoteItem item;


    ImageLoadTask(NoteItem noteItem, NoteImage noteImage) {

        this.item = noteItem;
        this.image = noteImage;
    }

    @Override
    protected NoteItem.ImageItem2 doInBackground(String... params) {
        return loadImage(params);
    }

    @Override
    protected void onPostExecute(NoteItem.ImageItem2 result) {
        showImage(result);
    }

    protected NoteItem.ImageItem2 loadImage(String... params) {
        //local
        NoteItem.ImageItem2 imageItem2 = item.new ImageItem2();
        if (!StringUtils3.isEmpty(image.getLocalPath())) {
            imageItem2.bitmap = item.imageLoader.loadBitmap(image.getLocalPath(), item.imageConfig);
        }
        //litimg
        if (imageItem2.bitmap == null && !StringUtils3.isEmpty(image.getLitimg())) {
            imageItem2.url = image.getLitimg();
            imageItem2.path = CachePaths.getCachePath(imageItem2.url);
            imageItem2.bitmap = item.imageLoader.loadBitmap(imageItem2.path, item.imageConfig);
        }
        //imgurl
        if (imageItem2.bitmap == null && ((!TextUtils.isEmpty(image.getImgUrl()) || !StringUtils3
                .isEmpty(imageItem2.url)))) {
            String url = image.getImgUrl();
            String path = CachePaths.getCachePath(TextUtils.isEmpty(url) ? imageItem2.url : url);
            imageItem2.bitmap = item.imageLoader.loadBitmap(path, item.imageConfig);
            if (imageItem2.bitmap != null || StringUtils3.isEmpty(imageItem2.url)) {
                imageItem2.url = url;
                imageItem2.path = path;
            }
        }
        return imageItem2;
    }

    protected void showImage(NoteItem.ImageItem2 result) {
        if (result.bitmap != null) {
            // Saving the cache path as the image's local path lets the first branch of loadImage
            // find the file next time.
            if (!TextUtils.isEmpty(result.path)) {
                image.setLocalPath(result.path);
            }
            item.noteImageView.setImageBitmap(result.bitmap);
            item.noteImageView.setBackgroundResource(R.drawable.ic_topic_image_border);
        } else {
            CommonUtils2.loadGlideImage(item.getContext(), result.url, item.noteImageView, R.drawable.ic_default_image_bg);
        }
    }
}
