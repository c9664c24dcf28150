package com.elnoren.email.utils;

import java.io.File;

public class FileSizeUtils {

    private FileSizeUtils() {
    }

    /** The size in bytes of the file, 0 when there is none. */
    public static long getFileSize(String path) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }
}
