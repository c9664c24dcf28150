package com.gartetor.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.gartetor.cache.DiskCache;
import com.gartetor.util.Md5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Shrinks a picture before it is uploaded: a JPEG of at most MAX_SIDE px on its longer side, in
 * the image cache. Small files are sent as they are.
 */
public class ImageFileCompressor {

    static final int MAX_SIDE = 1280;
    static final long SMALL_FILE = 200 * 1024;

    /** The path of the file to upload: the compressed copy, or the original when that is small or can't be read. */
    public static String compress(String path) {
        if (path == null) {
            return null;
        }
        File src = new File(path);
        if (!src.isFile() || src.length() <= SMALL_FILE) {
            return path;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return path;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / opts.inSampleSize > MAX_SIDE) {
            opts.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return path;
        }
        File dir = DiskCache.getInstance().getDir(DiskCache.IMAGES);
        if (dir == null) {
            dir = src.getParentFile();
        }
        dir.mkdirs();
        File out = new File(dir, "upload_" + Md5Utils.md5(path + src.lastModified()) + ".jpg");
        OutputStream os = null;
        try {
            os = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            return out.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return path;
        } finally {
            bitmap.recycle();
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public static String compressImage(String path) {
        return compress(path);
    }
}
