package com.elnoren.mobile.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Image helpers: uploading pictures, shrinking them before they are sent, showing them.
 */
public class ImageUtils {
    /** Longest side of a picture sent in chat. */
    private static final int MAX_SIDE = 1280;
    /** The largest texture every GPU the app runs on can draw. */
    private static final int MAX_TEXTURE_SIZE = 2048;

    /** Told, on the main thread, the URLs of the uploaded files in the order given, or the error. */
    public interface UploadCallback {
        void onSuccess(List<String> urls);

        void onFailure(String errorMsg);
    }

    public static void uploadImageList(Context context, List<String> imagePaths, UploadCallback callback) {
        MediaFileUtil.uploadFilesWithProgress(context, imagePaths, callback);
    }

    public static int getMaxTextureSize() {
        return MAX_TEXTURE_SIZE;
    }

    public static void loadImage(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    /**
     * A JPEG copy of the picture whose longest side is at most MAX_SIDE, next to it; the path given
     * when the picture is small enough already or cannot be read.
     */
    public static String compressImageFile(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        if (longest <= MAX_SIDE) {
            return path;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while ((longest + options.inSampleSize - 1) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File out = new File(path + ".compressed.jpg");
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
            return out.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        } finally {
            bitmap.recycle();
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
