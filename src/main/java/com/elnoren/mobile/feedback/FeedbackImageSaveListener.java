/*
 * Handles a download that the adapter starts when a message image has no local file. On success it
 * picks a file in the adapter's image directory. That file takes the message's image name when the
 * name stays inside the directory, otherwise a hash of the URL. A new thread running
 * FeedbackBitmapSaveTask then writes the bitmap. The other callbacks do nothing.
 */
package com.elnoren.mobile.feedback;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;

class FeedbackImageSaveListener implements ImageLoadingListener {
    final FeedbackMessageAdapter adapter;
    final FeedbackMessage message;
    FeedbackImageSaveListener(final FeedbackMessageAdapter adapter, final FeedbackMessage message) {
        this.adapter = adapter;
        this.message = message;
    }
    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(final String imageUri, View view, final Bitmap loadedImage) {
        if (loadedImage != null) {
            final String imageDir = adapter.getImageDirectory();
            // getImageDirectory never returns null. An unmounted card gives "", and then nothing
            // is saved.
            if (imageDir != null && !imageDir.equals("")) {
                final File file;
                final File namedFile = namedImageFile(imageDir, message.getImageName());
                if (namedFile != null) {
                    file = namedFile;
                } else {
                    // Uses the same name the adapter's loadMessageImage and loadPreviewImage
                    // build, so later lookups find this file. For example, a hashCode of -42 gives
                    // "42.png". Math.abs of Integer.MIN_VALUE stays negative and keeps its minus
                    // sign.
                    file = new File(imageDir, Math.abs(imageUri.hashCode()) + ".png");
                }
                Thread thread = new Thread(new FeedbackBitmapSaveTask(this, loadedImage, file));
                thread.start();
            }
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    /**
     * Returns the file for name under dir, or null when the name is null or blank, when a
     * canonical path can't be read, or when the file resolves outside dir. For example, "../x.png"
     * lands in the parent and is rejected.
     */
    private static File namedImageFile(String dir, String name) {
        if (name == null || name.trim().equals("")) {
            return null;
        }
        File file = new File(dir, name);
        try {
            String base = new File(dir, ".").getCanonicalPath();
            // The trailing separator stops a sibling such as "images2" from passing as a prefix
            // match of "images".
            if (!base.endsWith(File.separator)) {
                base += File.separator;
            }
            return file.getCanonicalPath().startsWith(base) ? file : null;
        } catch (IOException e) {
            return null;
        }
    }
}
