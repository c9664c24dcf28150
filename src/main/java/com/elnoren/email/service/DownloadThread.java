/*
 * Fetches one byte range of a URL with an HTTP Range request and writes it at the same offset of a
 * local file, so several threads can fill one file side by side. Other threads poll progress
 * through getDownloadedSize and isFinished while run works.
 */
package com.elnoren.email.service;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads block threadId (counted from 1, blockSize bytes each) of the URL into the same place
 * of the file.
 */
public class DownloadThread extends Thread {

    private final URL url;
    private final File file;
    private final int startPos;
    private final int endPos;
    private volatile int downloadedSize;
    private volatile boolean finished;

    public DownloadThread(URL url, File file, int blockSize, int threadId) {
        this.url = url;
        this.file = file;
        // Block N covers bytes blockSize*(N-1) to blockSize*N-1 inclusive, as Range expects:
        // blockSize 1000 with threadId 2 gives 1000-1999.
        this.startPos = blockSize * (threadId - 1);
        this.endPos = blockSize * threadId - 1;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
            InputStream in = connection.getInputStream();
            RandomAccessFile out = new RandomAccessFile(file, "rw");
            try {
                out.seek(startPos);
                byte[] buf = new byte[8192];
                int n;
                // Stops once the block's end is reached or the stream ends.
                while (startPos + downloadedSize <= endPos && (n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    downloadedSize += n;
                }
            } finally {
                out.close();
                in.close();
                connection.disconnect();
            }
        } catch (Exception e) {
            com.elnoren.email.utils.LogUtil.error("DownloadThread", String.valueOf(e));
        }
        // Set after errors too, so finished means stopped, not complete; compare getDownloadedSize
        // with the block size.
        finished = true;
    }

    public int getDownloadedSize() {
        return downloadedSize;
    }

    public boolean isFinished() {
        return finished;
    }
}
