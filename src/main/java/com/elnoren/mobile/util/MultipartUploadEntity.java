package com.elnoren.mobile.util;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A multipart request body that reports how many bytes of it have been written.
 */
public class MultipartUploadEntity extends MultipartEntity {

    /** Told the bytes written so far, after each write. */
    public interface ProgressListener {
        void onProgress(long transferred);
    }

    /** Told the bytes written so far after each write, and once more with finished set at the end. */
    public interface ProgressCallback {
        void transferred(long transferred, boolean finished);
    }

    private final ProgressListener listener;
    private final ProgressCallback callback;

    public MultipartUploadEntity(ProgressListener listener) {
        this.listener = listener;
        this.callback = null;
    }

    public MultipartUploadEntity(ProgressCallback callback) {
        this.listener = null;
        this.callback = callback;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        CountingOutputStream counting = new CountingOutputStream(out);
        super.writeTo(counting);
        if (callback != null) {
            callback.transferred(counting.count, true);
        }
    }

    private class CountingOutputStream extends FilterOutputStream {
        long count;

        CountingOutputStream(OutputStream out) {
            super(out);
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
            count += len;
            report();
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            count++;
            report();
        }

        private void report() {
            if (listener != null) {
                listener.onProgress(count);
            }
            if (callback != null) {
                callback.transferred(count, false);
            }
        }
    }
}
