/*
 * Wraps the stream that a multipart body is written to, so each byte passed on adds to a running
 * total that an optional listener is told of.
 */
package com.gartetor.loader;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * A multipart body that tells a listener how many bytes of it have been sent.
 */
public class ProgressMultipartEntity extends MultipartEntity {

    public interface ProgressListener {
        void transferred(long bytes);
    }

    private final ProgressListener listener;

    public ProgressMultipartEntity(HttpMultipartMode mode, String boundary, Charset charset, ProgressListener listener) {
        super(mode, boundary, charset);
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(new FilterOutputStream(out) {
            private long sent;

            // FilterOutputStream would otherwise write a block one byte at a time; this override
            // forwards the block whole and reports once per block.
            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                out.write(b, off, len);
                // The total is cumulative, not a delta: writes of 4096 and then 100 bytes report
                // 4096 and then 4196.
                sent += len;
                if (listener != null) {
                    listener.transferred(sent);
                }
            }

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                sent++;
                if (listener != null) {
                    listener.transferred(sent);
                }
            }
        });
    }
}
