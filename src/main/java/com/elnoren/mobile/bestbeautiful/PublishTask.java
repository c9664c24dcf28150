/*
 * Builds a multipart form from one upload parameter in the background and wraps its output stream
 * to count the bytes written. Progress and the reply then reach the TaskCallback on the UI thread.
 * release() sets a volatile flag that the writing thread reads, so the next write throws.
 * doInBackground catches that exception and returns null.
 */
package com.elnoren.mobile.bestbeautiful;

import android.os.AsyncTask;

import com.elnoren.mobile.AppUrls;
import com.elnoren.mobile.bestbeautiful.ui.BestLibsUploadParam;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.HttpUtils2;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * Uploads a contest work (its photo and texts) to AppUrls.UPLOAD as a multipart form. The callback
 * gets the percentage sent as onUpdateProgress(Integer) and the server's JSON reply (null on
 * failure) as onPostExecute.
 */
public class PublishTask extends AsyncTask<BestLibsUploadParam, Integer, String> {

	private TaskCallback listener;
	/**
	 * volatile because release() runs on a different thread from the upload's writes, and those
	 * writes must see the change without other locking.
	 */
	private volatile boolean released;

	public void setListener(TaskCallback listener) {
		this.listener = listener;
	}

	/** Stops sending: the upload still running fails at its next write. */
	public void release() {
		released = true;
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	@Override
	protected String doInBackground(BestLibsUploadParam... params) {
		BestLibsUploadParam param = params[0];
		Charset utf8 = Charset.forName("UTF-8");
		try {
			// Parts are written in the order they are added: the five text fields, then the file
			// when one is given.
			MultipartEntity entity = new ProgressEntity();
			// valueOf turns a null text into an empty string, so each text part is always sent,
			// even when its field is null.
			entity.addPart("content", new StringBody(valueOf(param.getContent()), utf8));
			entity.addPart("displayName", new StringBody(valueOf(param.getDisplayName()), utf8));
			entity.addPart("department", new StringBody(valueOf(param.getDepartment()), utf8));
			entity.addPart("phone", new StringBody(valueOf(param.getPhone()), utf8));
			entity.addPart("email", new StringBody(valueOf(param.getEmail()), utf8));
			if (param.getFile() != null) {
				entity.addPart("file", new FileBody(new File(param.getFile())));
			}
			return HttpUtils2.postMultipart(AppUrls.UPLOAD, entity);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String valueOf(String text) {
		return text == null ? "" : text;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		if (listener != null) {
			listener.onUpdateProgress(values[0]);
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (listener != null) {
			listener.onPostExecute(result);
		}
	}

	/** A multipart form that reports the share of its bytes written so far. */
	private class ProgressEntity extends MultipartEntity {

		ProgressEntity() {
			super(HttpMultipartMode.BROWSER_COMPATIBLE);
		}

		@Override
		public void writeTo(OutputStream out) throws IOException {
			final long total = getContentLength();
			super.writeTo(new FilterOutputStream(out) {
				long sent;
				int percent = -1;

				@Override
				public void write(byte[] b, int off, int len) throws IOException {
					if (released) {
						throw new IOException("upload released");
					}
					out.write(b, off, len);
					sent += len;
					// Example: with 2000 bytes in total and 500 sent, 500*100/2000 gives 25. When
					// the total is 0 or negative (length unknown), 0 is reported throughout.
					int now = total > 0 ? (int) (sent * 100 / total) : 0;
					// Progress is published only when the whole percentage changes, so at most
					// about 101 updates reach the UI however many writes occur.
					if (now != percent) {
						percent = now;
						publishProgress(now);
					}
				}
			});
		}
	}
}
