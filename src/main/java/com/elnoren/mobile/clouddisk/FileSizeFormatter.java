package com.elnoren.mobile.clouddisk;

import java.net.URLConnection;
import java.text.DecimalFormat;

/**
 * Sizes as the cloud disk and the download centre show them ("512B", "1.5KB", "2.25MB"), and
 * the MIME type of a local file. The *TypeOf and get*MimeType checks return the type they were
 * given when it is of their kind, and null otherwise.
 */
public class FileSizeFormatter {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    public static String format(double bytes) {
        int unit = 0;
        while (bytes >= 1024 && unit < UNITS.length - 1) {
            bytes /= 1024;
            unit++;
        }
        return new DecimalFormat("#.##").format(bytes) + UNITS[unit];
    }

    public static String formatSize(long bytes) {
        return format(bytes);
    }

    public static String formatFileSize(long bytes) {
        return format(bytes);
    }

    /** The MIME type that the file's extension names, or null. */
    public static String getMimeType(String path) {
        return path == null ? null : URLConnection.guessContentTypeFromName(path.toLowerCase());
    }

    public static String getFileType(String path) {
        return getMimeType(path);
    }

    private static String ofKind(String mimeType, String kind) {
        return mimeType != null && mimeType.startsWith(kind) ? mimeType : null;
    }

    public static String getVideoMimeType(String mimeType) {
        return ofKind(mimeType, "video/");
    }

    public static String getAudioMimeType(String mimeType) {
        return ofKind(mimeType, "audio/");
    }

    public static String getImageMimeType(String mimeType) {
        return ofKind(mimeType, "image/");
    }

    public static String getTextMimeType(String mimeType) {
        return ofKind(mimeType, "text/");
    }

    public static String videoTypeOf(String mimeType) {
        return getVideoMimeType(mimeType);
    }

    public static String imageTypeOf(String mimeType) {
        return getImageMimeType(mimeType);
    }
}
