/*
 * Wraps the stream given to writeTo so every byte the multipart body writes is counted. The
 * running total is passed to the listener after each write.
 */
package com.elnoren.mobile.widget;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A multipart request body that reports how many bytes of it have been written.
 */
public class ProgressMultipartEntity extends MultipartEntity {

    public interface ProgressListener {
        void onProgress(long transferred);
    }

    private final ProgressListener listener;

    public ProgressMultipartEntity(HttpMultipartMode mode, ProgressListener listener) {
        super(mode);
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(new FilterOutputStream(out) {
            // A new counter is made on each writeTo call, so a repeated write reports from zero
            // again.
            private long count;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                // This override sends the block to the wrapped stream in one call, instead of
                // FilterOutputStream's byte-by-byte default, and counts it once. For example, a
                // 4096-byte block after 1000 bytes reports 5096.
                out.write(b, off, len);
                count += len;
                listener.onProgress(count);
            }

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                count++;
                listener.onProgress(count);
            }
        });
    }
}
