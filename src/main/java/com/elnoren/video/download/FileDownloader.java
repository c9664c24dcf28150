/*
 * Fetches one file over HTTP into a local path and can resume. The count of bytes written is saved
 * after every buffer, and a later call sends a Range request from that count when both the saved
 * rows and the file still exist. Callers must call getFileSize before download, because fileSize
 * is set only there. isFinished, and with it the removal of the saved rows, needs fileSize above
 * zero. stop may be called from another thread: the read loop ends after the current buffer, and
 * the saved position stays for the next attempt.
 */
package com.elnoren.video.download;

import com.elnoren.video.database.DownloadDataDao;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads a file to a local path, resuming where an earlier download of the same id stopped:
 * the position reached is kept in the download_data table (one row a part) and taken off once
 * the file is whole. The file is fetched in one part from that position on.
 */
public class FileDownloader {

    /**
     * Key of the one position row that is read and written. parts is still passed to saveThreads,
     * but no other part key is used.
     */
    private static final int PART = 1;

    private final DownloadDataDao dao;
    private final String id;
    private final String url;
    private final File file;
    private final int parts;
    /**
     * Where a fresh download starts when no position is saved; FileService passes 0.
     */
    private final int startOffset;
    private DownloadListener listener;
    private int fileSize;
    private int downloaded;
    /**
     * volatile, so a stop called on another thread is seen by the read loop.
     */
    private volatile boolean stopped;

    public FileDownloader(DownloadDataDao dao, String id, String url, String localPath, int parts, int startOffset) {
        this.dao = dao;
        this.id = id;
        this.url = url;
        this.file = new File(localPath);
        this.parts = parts;
        this.startOffset = startOffset;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    /** Asks the server for the length of the file (0 or less when it can't be had). */
    public int getFileSize() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            // Only a 2xx response sets fileSize; any other status leaves its earlier value, which
            // is 0 on a new instance. getContentLength gives -1 when the server sends no length.
            if (connection.getResponseCode() / 100 == 2) {
                fileSize = connection.getContentLength();
            }
        } catch (Exception e) {
            fileSize = -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return fileSize;
    }

    public void download() throws Exception {
        Map<Integer, Integer> saved = dao.getThreadPositions(id);
        // A saved position is used only while the partial file still exists. Otherwise the old
        // rows are deleted and the download starts over from startOffset.
        if (saved.isEmpty() || !file.exists()) {
            dao.deleteByVideoId(id);
            saved = new HashMap<Integer, Integer>();
            saved.put(PART, startOffset);
            dao.saveThreads(id, saved, parts);
        }
        downloaded = saved.get(PART) == null ? 0 : saved.get(PART);
        // If the file is already whole, say 5000 of 5000 bytes saved, nothing is fetched and the
        // saved row stays.
        if (fileSize > 0 && downloaded >= fileSize) {
            return;
        }
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        // Asks only for the rest of the file: with 1000 bytes saved, the header is bytes=1000-.
        if (downloaded > 0) {
            connection.setRequestProperty("Range", "bytes=" + downloaded + "-");
        }
        RandomAccessFile out = new RandomAccessFile(file, "rw");
        InputStream in = null;
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                // the server sends the whole file: write it from the start
                downloaded = 0;
            }
            out.seek(downloaded);
            in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            int read;
            // stopped is checked before each read, so after a stop the loop writes at most one
            // more buffer.
            while (!stopped && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                downloaded += read;
                // The row is updated after each buffer of up to 8192 bytes is written, so the
                // saved position never runs ahead of the bytes in the file.
                dao.updateThreadPos(id, PART, downloaded);
                if (listener != null) {
                    listener.onProgress(id, downloaded, fileSize);
                }
            }
        } finally {
            out.close();
            if (in != null) {
                in.close();
            }
            connection.disconnect();
        }
        // The rows are removed only for a whole download that was not stopped; a stopped or short
        // download keeps its position for resuming.
        if (isFinished()) {
            dao.deleteByVideoId(id);
        }
    }

    public boolean isFinished() {
        // False while fileSize is 0 or -1, that is, until getFileSize has got a length, even when
        // bytes were written.
        return !stopped && fileSize > 0 && downloaded >= fileSize;
    }

    public void stop() {
        stopped = true;
    }
}
