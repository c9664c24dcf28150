package com.elnoren.email.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Attachment files of the mail module, kept under one folder of the external storage.
 */
public class FileUtils2 {

    private FileUtils2() {
    }

    /** The folder attachments are saved in. */
    public static File getAttachmentDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "emailAttachment");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Where an attachment of this name is saved. */
    public static String getFilePath(String fileName) {
        String name = new File(String.valueOf(fileName)).getName();
        return new File(getAttachmentDir(), name).getAbsolutePath();
    }

    public static String getLocalPath(String fileName) {
        return getFilePath(fileName);
    }

    /** The saved file of this attachment name, or "" when it has not been saved. */
    public static String getLocalFilePath(String fileName) {
        if (fileName == null) {
            return "";
        }
        String path = getFilePath(fileName);
        return exists(path) ? path : "";
    }

    public static String getAttachmentPath(String fileName) {
        return getLocalFilePath(fileName);
    }

    /** Writes the stream to the attachment folder under the name and gives the file's path. */
    public static String saveFile(String fileName, InputStream in) {
        try {
            return write(fileName, in);
        } catch (IOException e) {
            LogUtil.error("FileUtils2", String.valueOf(e));
            return null;
        }
    }

    private static String write(String fileName, InputStream in) throws IOException {
        String path = getFilePath(fileName);
        if (in == null) {
            return exists(path) ? path : null;
        }
        OutputStream out = new FileOutputStream(path);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            out.close();
            in.close();
        }
        return path;
    }

    public static boolean exists(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    public static String getFileName(String path) {
        return path == null ? null : new File(path).getName();
    }

    public static String getNameFromPath(String path) {
        return getFileName(path);
    }

    /** True for a file on this device, false for a cloud disk attachment (a URL). */
    public static boolean isLocalFile(String path) {
        return path != null && !path.startsWith("http://") && !path.startsWith("https://");
    }
}
