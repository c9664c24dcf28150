package com.gartetor.upload.book;

/**
 * Broadcast while a book upload changes state (started, failed, cancelled, done).
 */
public class UploadBroadcasts {
    public static final String ACTION_UPLOAD_UPDATED = "com.gartetor.upload.book.ACTION_UPLOAD_UPDATED";
}
