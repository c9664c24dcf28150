package com.elnoren.util;

import com.gartetor.util.Md5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Downloads the table of contents of an online book into a file.
 */
public class FileDownloader {

    /** The key the book server files a book's catalogue under. */
    public static String getCatalogKey(String bookId) {
        return Md5Utils.md5(bookId);
    }

    public void downloadCatalog(String bookUrl, String catalogKey, File catFile) throws IOException {
        if (bookUrl == null || bookUrl.length() == 0) {
            return;
        }
        String url = bookUrl + (bookUrl.indexOf('?') < 0 ? "?" : "&") + "catalog=" + catalogKey;
        InputStream in = new HttpFetcher().getInputStream(url);
        if (in == null) {
            return;
        }
        FileOutputStream out = new FileOutputStream(catFile);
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
    }
}
