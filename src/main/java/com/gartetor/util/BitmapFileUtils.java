/*
 * Decodes image files into bitmaps, optionally at a reduced sample size chosen from the file's
 * bounds. It rescales bitmaps to a fixed size, or to one side while keeping the aspect ratio, and
 * writes them out as JPEG. Many of the short methods are aliases that funnel into decodeFile,
 * scaleBitmap, scaleToWidth and scaleToHeight, so a change to those four reaches each alias.
 * decodeSampledBitmap reads the file twice: once for its bounds only, then for its pixels.
 */
package com.gartetor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Decoding, scaling and saving of bitmaps.
 */
public class BitmapFileUtils {

    public static Bitmap decodeFile(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    public static Bitmap decodeBitmap(String path) {
        return decodeFile(path);
    }

    /** {width, height} of the image file, without decoding it. */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With only the bounds decoded, no pixel memory is allocated; outWidth and outHeight are
        // filled in from the file header.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        return new int[] {opts.outWidth, opts.outHeight};
    }

    /** The file decoded at the largest power-of-two reduction that still covers reqWidth x reqHeight. */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        int[] size = getImageSize(path);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        // The sample size doubles while the next halving still leaves both sides at least the
        // requested size, and a zero or negative request keeps it at 1. Example: a 4000x3000 file
        // with 1000x700 requested passes at 2 (2000x1500) and at 4 (1000x750), but 8 gives a width
        // of 500, so the loop stops at 4.
        while (reqWidth > 0 && reqHeight > 0
                && size[0] / (opts.inSampleSize * 2) >= reqWidth && size[1] / (opts.inSampleSize * 2) >= reqHeight) {
            opts.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, opts);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return scaleBitmap(bitmap, width, height);
    }

    /** Scaled, keeping its proportions, to this width. */
    public static Bitmap scaleToWidth(Bitmap bitmap, int width) {
        if (bitmap == null || bitmap.getWidth() == 0) {
            return bitmap;
        }
        // The height follows the ratio, rounded and never below 1: 800x600 scaled to width 200
        // gives 600*200/800 = 150.
        int height = Math.max(1, Math.round(bitmap.getHeight() * (float) width / bitmap.getWidth()));
        return scaleBitmap(bitmap, width, height);
    }

    /** Scaled, keeping its proportions, to this height. */
    public static Bitmap scaleToHeight(Bitmap bitmap, int height) {
        if (bitmap == null || bitmap.getHeight() == 0) {
            return bitmap;
        }
        int width = Math.max(1, Math.round(bitmap.getWidth() * (float) height / bitmap.getHeight()));
        return scaleBitmap(bitmap, width, height);
    }

    public static Bitmap scaleByWidth(Bitmap bitmap, int width) {
        return scaleToWidth(bitmap, width);
    }

    public static Bitmap scaleByHeight(Bitmap bitmap, int height) {
        return scaleToHeight(bitmap, height);
    }

    /** Writes the bitmap as a JPEG into dir/fileName. */
    public static void saveBitmap(File dir, String fileName, Bitmap bitmap) {
        // A null dir or bitmap returns without writing; the result of mkdirs is not checked, so a
        // directory that can't be made shows up as the open failing below.
        if (dir == null || bitmap == null) {
            return;
        }
        dir.mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, fileName));
            // Quality 100 is the highest JPEG quality; a write error is printed and swallowed, so
            // the caller gets no sign of failure.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
