package com.gartetor.upload.book;

/**
 * Broadcast when a book upload is done.
 */
public class UploadBookConstants {
    public static final String ACTION_UPLOAD_FINISHED = "com.gartetor.upload.book.ACTION_UPLOAD_FINISHED";
}
