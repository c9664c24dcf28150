package com.elnoren.video.download;

/**
 * Told the length of a file to download.
 */
public interface FileLengthCallback {

    long onFileLength(long fileLength);
}
