package com.elnoren.upload.entity;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * A multipart form body that tells its listener how many bytes it has written, and stops writing
 * once it is cancelled.
 */
public class MultipartUploadEntity extends MultipartEntity {

	public interface ProgressListener {
		void onProgress(long progress);
	}

	private final ProgressListener listener;
	private volatile boolean cancelled;

	public MultipartUploadEntity(ProgressListener listener) {
		super(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
		this.listener = listener;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		super.writeTo(new FilterOutputStream(out) {
			private long written;

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				if (cancelled) {
					throw new InterruptedIOException("upload cancelled");
				}
				out.write(b, off, len);
				written += len;
				listener.onProgress(written);
			}

			@Override
			public void write(int b) throws IOException {
				write(new byte[] { (byte) b }, 0, 1);
			}
		});
	}
}
