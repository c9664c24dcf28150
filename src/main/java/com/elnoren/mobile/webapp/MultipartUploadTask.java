/*
 * Background task that POSTs one multipart/form-data request built from text fields and files. It
 * streams the files in 8192-byte chunks and reports start, byte progress, success, error or
 * cancellation, all keyed by the task's key, to a CompositeListener. doInBackground runs
 * executeRequest and stores any exception in error, and onPostExecute turns the stored error and
 * the returned byte count into the final callback. Unless uploadMode is 1, computeContentLength
 * must mirror writeTextPart and writeFilePart byte for byte, because its total is declared as the
 * fixed streaming length.
 */
package com.elnoren.mobile.webapp;

import com.gartetor.task.MyAsyncTask;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

@SuppressWarnings("deprecation")
public class MultipartUploadTask extends MyAsyncTask<Void, Long, Long> {

	public static final int STATUS_START = 1;

	public static final int STATUS_PROGRESS = 2;

	public static final int STATUS_UPDATE = 3;

	public static final int STATUS_RETRY = 4;

	public static final int STATUS_SUCCESS = 5;

	public static final int STATUS_ERROR = -1;

	public static final int STATUS_CANCELLED = -2;

	String key;

	private final String serverUrl;

	private final Map<String, String> textParams;
	private final Map<String, File> fileParams;
	private final Map<String, String> headers;
	String boundary;

	private int uploadMode;

	HttpURLConnection connection = null;
	URL url = null;

	String response;

	private long total;
	private long progress;

	private CompositeListener notifier;
	private boolean cancelled = false;
	private Throwable error = null;

	public MultipartUploadTask(String key, String serverUrl, Map<String, String> textParams,
			Map<String, File> fileParams, Map<String, String> headers, int uploadMode) {
		this(key, serverUrl, textParams, fileParams, headers, uploadMode, null);
	}

	public MultipartUploadTask(String key, String serverUrl, Map<String, String> textParams,
			Map<String, File> fileParams, Map<String, String> headers, int uploadMode, UploadListener listener) {
		this.uploadMode = uploadMode;
		this.key = key;
		// Under the multipart rules the boundary must not occur inside the body. With key abc the
		// boundary is --------abc (11 characters), and each delimiter line --plus boundary plus
		// CRLF is 15 bytes.
		boundary = "--------" + this.key;
		this.serverUrl = serverUrl;
		this.textParams = textParams;
		this.fileParams = fileParams;
		this.headers = headers;
		notifier = new CompositeListener();
		notifier.addListener(listener);
	}

	@Override
	protected void onPreExecute() {
		notifier.onStart(key, STATUS_START);

	}

	@Override
	protected void onProgressUpdate(Long... values) {
		// Two values, (0, total size), are published before the first chunk and set the total. A
		// single value is a running byte count, reported together with that total.
		this.progress = values[0];
		if (values.length > 1) {
			this.total = values[1];
			if (this.total == -1) {
				notifier.onError(key, error, -1);
			}
		} else {
			notifier.onSizeProgress(key, progress, total);
		}
	}

	@Override
	protected void onPostExecute(Long result) {
		// Cancellation is checked first. Success otherwise requires a byte count other than -1 and
		// no stored error, and the success callback carries the trimmed server response.
		if (cancelled) {
			notifier.onCancel(key, STATUS_CANCELLED);
		} else {
			if (result != -1 && error == null) {
				notifier.onComplete(key, STATUS_SUCCESS, response);
			} else {
				notifier.onError(key, error, -1);
			}
		}
	}

	@Override
	protected Long doInBackground(Void... params) {
		BufferedOutputStream outputStream = null;
		BufferedReader reader = null;

		long totalSent = -1;
		try {
			// Every exception type lands in error, which onPostExecute reports through onError;
			// the -1 default marks a failed run.
			totalSent = executeRequest(outputStream, reader);
		} catch (ProtocolException e) {
			error = e;
		} catch (MalformedURLException e) {
			error = e;
		} catch (IOException e) {
			error = e;
		} catch (Exception e) {
			error = e;
		} finally {
			try {
				if (outputStream != null) {
					outputStream.close();
				}

				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (connection != null) {
				connection.disconnect();
			}
		}

		return totalSent;
	}

	private long executeRequest(BufferedOutputStream outputStream, BufferedReader reader) throws Exception {
		long totalSent;
		totalSent = -1;
		// Returning -1 before connecting still leads to onCancel, because onPostExecute checks
		// cancelled before the result.
		if (cancelled) {
			return totalSent;
		}

		url = new URL(serverUrl);
		connection = (HttpURLConnection) url.openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(20000);

		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setUseCaches(false);

		connection.setRequestMethod("POST");
		connection.setRequestProperty("Connection", "Keep-Alive");
		connection.setInstanceFollowRedirects(true);

		if (headers != null) {
			for (Entry<String, String> entry : headers.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				connection.setRequestProperty(key, value);
			}
		}

		// Set after the caller's headers, so a caller-supplied Content-Type is replaced by the one
		// naming this boundary.
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

		// 上传模式为 1 时不指定固定长度
		if (uploadMode != 1) {
			// Declares the exact body size so the connection streams it; the bytes written below
			// must add up to exactly this value.
			connection.setFixedLengthStreamingMode(computeContentLength());
		}

		if (cancelled) {
			return totalSent;
		}

		outputStream = new BufferedOutputStream(connection.getOutputStream());

		// 文本信息
		if (textParams != null) {
			Set<Entry<String, String>> set = textParams.entrySet();
			Iterator<Entry<String, String>> it = set.iterator();
			while (it.hasNext()) {
				Entry<String, String> entry = it.next();
				String tmpKey = entry.getKey();
				String value = entry.getValue();
				writeTextPart(outputStream, tmpKey, value);
			}
		}

		// 文件数据
		if (fileParams != null && !fileParams.isEmpty()) {
			long sum = 0;
			Set<Entry<String, File>> set = fileParams.entrySet();
			Iterator<Entry<String, File>> it = set.iterator();
			while (it.hasNext()) {
				Entry<String, File> entry = it.next();
				File file = entry.getValue();
				sum += file.length();
			}
			// Publishing (0, sum) first gives onProgressUpdate the total before any chunk is
			// reported; sum is the file.length() of every file added together.
			publishProgress(0L, sum);
		}
		if (fileParams != null && !fileParams.isEmpty()) {
			// totalSent becomes a running count of file bytes only, carried across all files; text
			// fields are not counted.
			totalSent = 0;
			Set<Entry<String, File>> set = fileParams.entrySet();
			Iterator<Entry<String, File>> it = set.iterator();
			while (it.hasNext()) {
				Entry<String, File> entry = it.next();
				String tmpKey = entry.getKey();
				File file = entry.getValue();
				totalSent = writeFilePart(outputStream, tmpKey, file, totalSent);
			}
		}

		// 写入结束标记
		String endString = "--" + boundary + "--\r\n";
		outputStream.write(endString.getBytes());
		outputStream.flush();

		// Reading the response lines rejoins them with \n, adds no trailing newline and trims the
		// result.
		reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
		StringBuilder sb = new StringBuilder();
		String line = reader.readLine();
		while (line != null) {
			sb.append(line);
			line = reader.readLine();
			if (line != null) {
				sb.append("\n");
			}
		}
		response = sb.toString().trim();
		return totalSent;
	}

	/**
	 * 计算提交数据的长度
	 */
	private int computeContentLength() {
		// Each added count is the byte length of the literal in the comment above it, for example
		// 38 for Content-Disposition: form-data; name=" and 13 for "; filename=". A text field
		// with key id and value 7 under an 11-character boundary takes 11+2+2+38+2+1+4+1+2 = 63
		// bytes.
		int length = 0;
		int boundaryLength = boundary.length();

		// 文本数据长度
		if (textParams != null) {
			Set<Entry<String, String>> set = textParams.entrySet();
			Iterator<Entry<String, String>> it = set.iterator();
			while (it.hasNext()) {
				Entry<String, String> entry = it.next();
				String key = entry.getKey();
				String value = entry.getValue().toString();

				// --[boundary]\r\n
				int tmpLength = boundaryLength;
				tmpLength += 2;
				tmpLength += 2;
				// Content-Disposition: form-data; name="[key]"
				tmpLength += 38;
				tmpLength += key.getBytes().length;
				tmpLength += 1;
				// \r\n\r\n
				tmpLength += 4;
				tmpLength += value.getBytes().length;
				// \r\n
				tmpLength += 2;

				length += tmpLength;
			}
		}

		// 文件数据长度
		if (fileParams != null && !fileParams.isEmpty()) {
			Set<Entry<String, File>> set = fileParams.entrySet();
			Iterator<Entry<String, File>> it = set.iterator();
			while (it.hasNext()) {
				Entry<String, File> entry = it.next();
				String key = entry.getKey();
				File file = entry.getValue();

				// --[boundary]\r\n
				int tmpLength = boundaryLength;
				tmpLength += 2;
				tmpLength += 2;
				// Content-Disposition: form-data; name="[key]
				tmpLength += 38;
				tmpLength += key.getBytes().length;
				// "; filename="
				tmpLength += 13;
				tmpLength += file.getName().getBytes().length;
				// "
				tmpLength += 1;
				// \r\n
				tmpLength += 2;
				// Content-Type: application/octet-stream
				tmpLength += 38;
				// \r\n\r\n
				tmpLength += 4;

				length += tmpLength;

				// 文件大小
				length += file.length();

				// \r\n
				length += 2;
			}
		}

		// --[boundary]--\r\n
		length += 2;
		// The closing delimiter --boundary--\r\n counts as 2 plus the boundary length plus 4.
		length += boundaryLength;
		length += 4;

		return length;
	}

	private long writeFilePart(BufferedOutputStream out, String key, File file, long totalSent) throws IOException {
		out.write(("--" + boundary + "\r\n").getBytes());
		out.write(("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + file.getName() + "\"")
				.getBytes());
		out.write(("\r\n").getBytes());
		out.write(("Content-Type: " + "application/octet-stream").getBytes());
		out.write(("\r\n\r\n").getBytes());

		int bufferSize = 8192;
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));
		try {
			byte[] bytes = new byte[bufferSize];
			int cnt = in.read(bytes);
			// A cancel is noticed between chunks and ends the copy early.
			while (cnt > -1 && !cancelled) {
				out.write(bytes, 0, cnt);
				totalSent += cnt;
				// Each chunk reports the running total across all files, not the count for this
				// file.
				publishProgress(totalSent);

				cnt = in.read(bytes);
			}
		} finally {
			// The file stream is closed even when a write fails, and the exception still
			// propagates to doInBackground.
			in.close();
		}
		out.write(("\r\n").getBytes());
		return totalSent;
	}

	/**
	 * Writes one text part; its byte layout must stay in step with the text-field arithmetic in
	 * computeContentLength.
	 */
	private void writeTextPart(BufferedOutputStream out, String key, String value) throws IOException {
		// 参数分隔符
		out.write(("--" + boundary + "\r\n").getBytes());
		// Content-Disposition
		out.write(("Content-Disposition: form-data; name=\"" + key + "\"").getBytes());
		// 空行
		out.write(("\r\n\r\n").getBytes());
		// 参数值
		out.write(value.getBytes());

		// 结束换行
		out.write(("\r\n").getBytes());
	}

	public void addListener(UploadListener listener) {
		notifier.addListener(listener);
	}

	public void removeListener(UploadListener listener) {
		notifier.removeListener(listener);
	}

	/**
	 * Clears the notifier but leaves cancelled unchanged; only onCancelled sets that flag.
	 */
	public void cancelUpload() {
		notifier.clear();
	}

	public UploadListener getListener() {
		return notifier;
	}

	public String getKey() {
		return key;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		cancelled = true;
	}
}
