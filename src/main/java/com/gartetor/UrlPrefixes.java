package com.gartetor;

/**
 * The schemes that mark a book's links in the server's book data: an EPUB file, or a download.
 */
public class UrlPrefixes {
    public static final String EPUB_PREFIX = "epub://";
    public static final String DOWNLOAD_PREFIX = "download://";
}
