/*
 * Downloads one URL into a ".temp" file next to the target path, resumes from the length stored in
 * DownloadDatabase, and renames the file to the target path once the transfer ends without error.
 * The worker thread runs downloadContent. It probes the URL, follows 302 redirects, checks free
 * storage, then publishes a two-value progress message and sleeps until the listener's onReady
 * answer or setState moves state off STATE_WAITING. Each chunk written through ProgressFile
 * publishes a byte count, and onProgress turns that count into percent and speed for the
 * DownloadDispatcher. onDownloadComplete reports stopped, failed or completed from the result and
 * the error captured in the background.
 */
package com.elnoren.download;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.elnoren.download.db.DownloadDatabase;
import com.elnoren.download.entity.DownloadFileInfo;
import com.elnoren.download.http.ManagedHttpClient;
import com.elnoren.http.network.NetworkChecker;
import com.elnoren.download.util.StorageUtil;
import com.elnoren.download.error.FileAlreadyExistException;
import com.elnoren.download.error.NoMemoryException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;

public class DownloadTask extends MyAsyncTask<Void, Integer, Long> {
	private static final String TAG = "DownloadTask";

	private static final boolean DEBUG = false;

	private String id;

	private String url;

	private HttpClient httpClient;

	private HttpGet request;

	private HttpResponse response;

	private Header[] headers;

	private File targetFile;

	private File tempFile;

	private RandomAccessFile outputFile;

	private Context context;

	/**
	 * Set in onPreExecute; elapsedTime and speed are measured from it.
	 */
	private long startTime;

	private long elapsedTime;

	/**
	 * Bytes written in this session only, as published by ProgressFile; existingLength is added
	 * separately wherever an absolute position is needed.
	 */
	private long downloadedBytes;

	private long totalBytes;

	/**
	 * Whole percent of the file, from 100 * (downloadedBytes + existingLength) / totalBytes; e.g.
	 * 250 new plus 250 existing bytes of 1000 gives 50.
	 */
	private long percent;

	/**
	 * Bytes per millisecond for this session; e.g. 81920 bytes after 2000 ms gives 40.
	 */
	private long speed;

	private String path;

	private DownloadDispatcher listener;

	private static final int BUFFER_SIZE = 8192;

	public static final int CONNECTION_TIMEOUT = 30 * 1000; // ms

	private static final String TEMP_SUFFIX = ".temp";

	private Throwable error = null;

	/**
	 * Flag checked by the wait loop, the copy loop and onDownloadComplete; it is set by
	 * onCancelled here and by downloadContent when the task is skipped or cancelled.
	 */
	private boolean cancelled2 = false;

	/**
	 * Counts chunks between database saves: it climbs 0 to 11 and the save happens on the chunk
	 * that finds it above 10, so every 12th chunk of up to 8192 bytes, about 96 KiB.
	 */
	private int updateCounter = 0;

	private static final int PROGRESS_INTERVAL = 10;

	/**
	 * Bytes already in the temp file from an earlier run, read from the database; it is both the
	 * Range start and the seek offset for writing.
	 */
	private long existingLength;

	public static final int STATE_WAITING = 0;

	public static final int STATE_PAUSED = 1;

	public static final int STATE_SKIPPED = 2;

	/**
	 * Gate for the wait loop in downloadContent: any value other than STATE_WAITING ends the loop,
	 * and any value other than STATE_SKIPPED then lets the transfer run.
	 */
	private int state = STATE_WAITING;// default

	@Override
	protected void onPostExecute(Long result) {
		onDownloadComplete(result);

	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		onProgress(values);
	}

	@Override
	protected Long doInBackground(Void... params) {
		return downloadInBackground(params);
	}

	public DownloadTask(Context context, String url, String path) throws MalformedURLException {
		this(context, null, url, path, null);
	}

	public DownloadTask(Context context, String id, String url, String path) throws MalformedURLException {
		this(context, id, url, path, null);
	}

	public DownloadTask(Context context, String url, String path, DownloadListener listener) throws MalformedURLException {
		this(context, null, url, path, listener);
	}

	/**
	 * An empty id falls back to the URL, and the temp file sits in the same directory, e.g.
	 * /sdcard/a.apk becomes /sdcard/a.apk.temp.
	 */
	public DownloadTask(Context context, String id, String url, String path, final DownloadListener listener) throws MalformedURLException {
		this.id = id;
		if (TextUtils.isEmpty(this.id)) {
			this.id = url;
		}
		this.url = url;

		this.path = path;
		targetFile = new File(this.path);
		tempFile = new File(targetFile.getParent(), targetFile.getName() + TEMP_SUFFIX);
		this.context = context;
		this.listener = new DownloadDispatcher();
		this.listener.addListener(listener);

		// Each task gets its own client; it is closed by writeStream or by the finally block of
		// downloadInBackground.
		httpClient = ManagedHttpClient.newInstance("DownloadTask");
	}

	/**
	 * Shares the same dispatcher so registered listeners carry over, while the client and progress
	 * fields start fresh; a MyAsyncTask can be executed only once.
	 */
	public DownloadTask(DownloadTask task) throws MalformedURLException {
		this(task.context, task.id, task.url, task.path, null);
		this.listener = task.listener;
	}

	public void addListener(DownloadListener downloadListener) {
		listener.addListener(downloadListener);
	}

	public void removeListener(DownloadListener downloadListener) {
		listener.removeListener(downloadListener);
	}

	public void dispatchQueued() {
		listener.dispatchQueued();
	}

	public DownloadListener getListener() {
		return listener;
	}

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public boolean isCancelled2() {
		return cancelled2;
	}

	public long getPercent() {
		return percent;
	}

	/**
	 * Absolute position in the file, including bytes kept from an earlier run.
	 */
	public long getDownloadedBytes() {
		return downloadedBytes + existingLength;
	}

	public long getTotalBytes() {
		return totalBytes;
	}

	public long getSpeed() {
		return speed;
	}

	public long getElapsedTime() {
		return elapsedTime;
	}

	@Override
	protected void onPreExecute() {
		// Runs on the thread that calls execute, before the worker thread starts.
		startTime = System.currentTimeMillis();
		listener.onStart(id);
	}

	/**
	 * Any throwable is stored in error and the result stays -1, so onDownloadComplete reports a
	 * failure. writeStream nulls httpClient after closing it, so the finally block skips a second
	 * close.
	 */
	protected Long downloadInBackground(Void... params) {
		long result = -1;
		try {
			result = downloadContent();
		}
		catch (NetworkErrorException e) {
			error = e;
		}
		catch (FileAlreadyExistException e) {
			error = e;
		}
		catch (NoMemoryException e) {
			error = e;
		}
		catch (IOException e) {
			error = e;
		}
		catch (Exception e) {
			error = e;
		}
		catch (Throwable e) {
			error = e;
		}
		finally {
			if (httpClient != null) {
				closeClient();
			}
		}
		return result;
	}

	protected void onProgress(Integer... values) {
		// One value is the session byte count from a write; two values are the (0, total)
		// readiness signal from downloadContent.
		downloadedBytes = values[0];
		if (values.length > 1) {
			totalBytes = values[1];
			if (totalBytes == -1) {
				listener.onFailed(id, error);
			}
			else if (!listener.onReady(id, context, downloadedBytes + existingLength, totalBytes)) {
				state = STATE_PAUSED;
			}
		}
		else {
			elapsedTime = System.currentTimeMillis() - startTime;
			if (totalBytes != 0) {
				percent = (100 * (downloadedBytes + existingLength)) / totalBytes;
			}
			speed = downloadedBytes / elapsedTime;

			listener.onProgress(id, downloadedBytes + existingLength, totalBytes, speed);
		}
	}

	protected void onDownloadComplete(Long result) {
		// Checked first, so a cancelled or skipped task reports stopped even though its result is
		// -1.
		if (cancelled2) {
			listener.onStopped(id);
		}
		else if (result == -1 || error != null) {
			listener.onFailed(id, error);
		}
		else {
			// Rename the file as the original filename
			tempFile.renameTo(targetFile);

			listener.onCompleted(id);

			Context appContext = context.getApplicationContext();
			DownloadDatabase db = DownloadDatabase.getInstance(appContext);
			db.markCompleted(id);
		}
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		cancelled2 = true;
	}

	/**
	 * Returns the bytes read this session. It returns 0 when the temp file is already full length,
	 * and -1 when the length is not positive or the task is skipped or cancelled.
	 */
	private long downloadContent() throws NetworkErrorException, IOException, FileAlreadyExistException, NoMemoryException {
		if (!NetworkChecker.isConnected(context)) {
			throw new NetworkErrorException("Network blocked.");
		}

		request = new HttpGet(url);
		if (headers != null) {
			request.setHeaders(headers);
		}
		// This first request only probes the status and length; the body is fetched by a second
		// execute of the same request after the listener is ready.
		response = httpClient.execute(request);

		followRedirects();

		int httpStatusCode = response.getStatusLine().getStatusCode();
		if (httpStatusCode != HttpStatus.SC_OK && httpStatusCode != HttpStatus.SC_PARTIAL_CONTENT) {
			throw new IOException("Download incomplete, " + response.getStatusLine().toString());
		}

		// A negative length (unknown size) skips the whole branch and the method returns -1.
		totalBytes = response.getEntity().getContentLength();
		if (totalBytes > 0) {
			// A target file whose size equals the server's length counts as already downloaded.
			if (targetFile.exists() && totalBytes == targetFile.length()) {
				throw new FileAlreadyExistException("Output file already exists. Skipping download.");
			}
			else if (tempFile.exists()) {
				Context appContext = context.getApplicationContext();
				DownloadDatabase db = DownloadDatabase.getInstance(appContext);
				DownloadFileInfo fileInfo = db.getFileInfo(id);
				// Resume offset comes from the database record, not from the temp file's size.
				existingLength = fileInfo.getExistLen();
				if (existingLength == totalBytes) {
					return 0;
				}
				else if (existingLength > totalBytes) {// wrong file
					existingLength = 0;
					tempFile.delete();
					tempFile.createNewFile();
				}
				// Asks the server to resume, e.g. an existing length of 4096 sends "bytes=4096-".
				request.addHeader("Range", "bytes=" + (existingLength) + "-");
			}
			else {
				File parent = tempFile.getParentFile();
				if (!parent.exists()) {
					parent.mkdirs();
				}
				tempFile.createNewFile();
			}

			// Only the bytes still missing must fit in free storage.
			long sdcardLength = StorageUtil.getAvailableBytes();
			if (totalBytes - existingLength > sdcardLength) {
				throw new NoMemoryException("SD card no memory.");
			}
			// The two-value form makes onProgress call onReady; the total is cast to int for the
			// message.
			publishProgress(Integer.valueOf(0), Integer.valueOf((int) totalBytes));
			// Polls once a second until state changes or the task is cancelled.
			while (state == STATE_WAITING && !cancelled2) {
				try {
					Thread.sleep(1000);
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			if (state != STATE_SKIPPED && !cancelled2) {
				// A single zero resets downloadedBytes and reports the starting position.
				publishProgress(Integer.valueOf(0));

				response = httpClient.execute(request);
				httpStatusCode = response.getStatusLine().getStatusCode();
				if (httpStatusCode != HttpStatus.SC_OK && httpStatusCode != HttpStatus.SC_PARTIAL_CONTENT) {
					throw new IOException("Download incomplete, " + response.getStatusLine().toString());
				}

				// ProgressFile publishes the running byte count after every write.
				outputFile = new ProgressFile(tempFile, "rw");
				int readByteCount = writeStream(response.getEntity().getContent(), outputFile);

				// The length check is skipped on cancellation, so a stopped download is not
				// reported as an error.
				if (existingLength + readByteCount != totalBytes && totalBytes != -1 && !cancelled2) {
					throw new IOException("Download incomplete: " + (readByteCount + existingLength) + " != " + totalBytes);
				}

				return readByteCount;
			}
			else {
				// Marks the task cancelled so onDownloadComplete reports stopped and the
				// registry's listener removes it from the running list.
				cancelled2 = true; // 为正确移除此任务
			}

		}
		return -1;
	}

	/**
	 * Only these two client types are shut down here.
	 */
	private void closeClient() {
		if (httpClient instanceof ManagedHttpClient) {
			((ManagedHttpClient) httpClient).close();
		}
		else if (httpClient instanceof DefaultHttpClient) {
			((DefaultHttpClient) httpClient).getConnectionManager().shutdown();
		}
	}

	/**
	 * Returns -1 if either stream is null. Otherwise it copies until end of stream or cancellation
	 * and returns the bytes copied, saving progress along the way and closing the client and all
	 * streams on exit.
	 */
	public int writeStream(InputStream src, RandomAccessFile dst) throws IOException, NetworkErrorException {
		if (src == null || dst == null) {
			return -1;
		}

		byte[] buffer = new byte[BUFFER_SIZE];
		int byteCount = 0;

		BufferedInputStream bis = new BufferedInputStream(src, BUFFER_SIZE);

		try {
			// Writing starts after the kept bytes, so a resumed download appends to them.
			dst.seek(existingLength);
			Context appContext = context.getApplicationContext();
			DownloadDatabase db = DownloadDatabase.getInstance(appContext);

			long connectionCheckTime = -1;
			while (!cancelled2) {
				int bytesRead = -1;
				if ((bytesRead = bis.read(buffer, 0, BUFFER_SIZE)) != -1) {
					dst.write(buffer, 0, bytesRead);
					byteCount += bytesRead;
					if (updateCounter > PROGRESS_INTERVAL) {
						updateCounter = 0;
						// Saves the absolute position so a later run can resume from it.
						db.updateProgress(id, byteCount + existingLength, totalBytes);
					}
					else {
						updateCounter += 1;
					}

					if (!NetworkChecker.isConnected(context)) {
						throw new NetworkErrorException("Network blocked.");
					}

					// speed is set on the handler thread. The stall timer starts at the first
					// chunk that sees zero speed and is cleared when speed turns nonzero. If it
					// stays zero for more than 30 s, a timeout is thrown.
					if (speed == 0) {
						// only check if has been stuck
						if (connectionCheckTime > 0) {
							if (System.currentTimeMillis() - connectionCheckTime > CONNECTION_TIMEOUT) {
								throw new ConnectTimeoutException("connection time out.");
							}
						}
						else {
							connectionCheckTime = System.currentTimeMillis();
						}
					}
					else {
						connectionCheckTime = -1;
					}

				}
				else {
					break;
				}
			}

			// Final save covers the chunks since the last periodic save, including on
			// cancellation.
			db.updateProgress(id, byteCount + existingLength, totalBytes);

		}
		finally {
			closeClient();
			// Cleared so the finally block in downloadInBackground does not close the client
			// again.
			httpClient = null;
			dst.close();
			bis.close();
			src.close();
		}

		return byteCount;
	}

	private void followRedirects() throws IOException {
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY) {
			url = response.getFirstHeader("Location").getValue();

			if (!URLUtil.isValidUrl(url)) {
				URI requestUri = request.getURI();
				url = new URL(requestUri.getScheme(), requestUri.getHost(), url).toString();
			}

			request = new HttpGet(url);
			response = httpClient.execute(request);

			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_MOVED_TEMPORARILY) {
				followRedirects();
			}
		}
	}

	@Override
	public boolean equals(Object o) {
		if (o != null) {
			DownloadTask downloadTask = (DownloadTask) o;
			id.equals(downloadTask.getId());
		}
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		// Hash depends only on the id.
		return id.hashCode();
	}

	/**
	 * Lets outside code release the wait loop; STATE_SKIPPED ends the task without a transfer.
	 */
	public void setState(int state) {
		this.state = state;
	}

	public HttpClient getHttpClient() {
		return httpClient;
	}

	/**
	 * The task's current client is closed before it is replaced.
	 */
	public void setHttpClient(HttpClient httpClient) {
		if (this.httpClient != null) {
			closeClient();
		}
		this.httpClient = httpClient;
	}

	/**
	 * Applied only when the first request is built in downloadContent.
	 */
	public void setHeaders(Header[] headers) {
		this.headers = headers;
	}

	/**
	 * progress counts bytes written through this file, which is the session total that onProgress
	 * receives.
	 */
	private final class ProgressFile extends RandomAccessFile {
		private int progress = 0;

		public ProgressFile(File file, String mode) throws FileNotFoundException {
			super(file, mode);
		}

		@Override
		public void write(byte[] buffer, int offset, int length) throws IOException {
			super.write(buffer, offset, length);
			progress += length;
			publishProgress(Integer.valueOf(progress));
		}
	}
}
