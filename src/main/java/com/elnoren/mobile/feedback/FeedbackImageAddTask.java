package com.elnoren.mobile.feedback;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Runs off the UI thread. It turns a picked image into a local file path, appends an outgoing
 * image message, and hands it to the UI thread to show and send.
 */
class FeedbackImageAddTask implements Runnable {
    final FeedbackImageAdder parent;
    final String uri;
    final Bitmap bitmap;
    FeedbackImageAddTask(final FeedbackImageAdder parent, final String uri, final Bitmap bitmap) {
        this.parent = parent;
        this.uri = uri;
        this.bitmap = bitmap;
    }
    @Override
    public void run() {
        String path = parent.activity.compressImage(uri, bitmap);
        String imagePath = path;
        String imageName = null;

        // Content URIs are resolved to a filesystem path through the media DATA column. If the
        // query returns no row or a null DATA value, the URI string itself stays as the path.
        if (path.startsWith("content://")) {
            String columns[] = { MediaStore.MediaColumns.DATA };
            Cursor cursor = parent.activity.getContentResolver().query(Uri.parse(path), columns, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(columns[0]);
                cursor.moveToFirst();
                imagePath = cursor.getString(index);
                if (imagePath == null) {
                    imagePath = path;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } else if(path.startsWith("file://")){
            imagePath = path.substring(7);
        }

        // Takes the text after the last '/'. For a path with no '/', lastIndexOf gives -1 and the
        // whole string is used.
        imageName = imagePath.substring(imagePath.lastIndexOf("/")+1);
        final FeedbackMessage message = parent.activity.createMessage(0,
                null, imagePath, imageName);
        // The list is changed on the handler thread, just before the adapter is told about it.
        final FeedbackImageAddedNotifier notifier = new FeedbackImageAddedNotifier(this, message);
        parent.activity.handler.post(new Runnable() {
            @Override
            public void run() {
                parent.activity.messages.add(message);
                notifier.run();
            }
        });
    }
}
