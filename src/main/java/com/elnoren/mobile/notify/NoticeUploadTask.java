/*
 * Sends a notice and its images as one multipart POST from an AsyncTask. On the background thread,
 * upload reads the first NoticeUploadParam, adds each non-empty text field as a form part and
 * attaches the images, then posts to the attachment URL with the WebView cookies for that URL.
 * Images not flagged as originals are decoded at a reduced sample size, shrunk when the shorter
 * side exceeds 1080 pixels, and re-encoded as JPEG in memory. Byte counts from the entity become
 * percentages through publishProgress, and the response body or null reaches the optional
 * TaskCallback on the UI thread. Cancelling aborts the shared HttpPost, either from the progress
 * listener or from onCancelled.
 */
package com.elnoren.mobile.notify;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.CookieManager;

import com.elnoren.http.ProxyRoutePlanner;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.util.MultipartUploadEntity;
import com.elnoren.video.util.AppLogger;
import com.gartetor.common.ImageItem;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.BitmapFileUtils;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;

@SuppressWarnings("deprecation")
public class NoticeUploadTask extends AsyncTask<NoticeUploadParam, Integer, String> {

	/**
	 * Stays null unless the server answers 200, so a failed request or any other status makes
	 * upload return null.
	 */
	private String responseBody = null;
	private String simpleName = this.getClass().getSimpleName().toString();
	private MultipartUploadEntity multipartEntity = null;
	private HttpClient httpClient = null;
	private HttpPost httpPost = null;
	private boolean paused = false;
	/**
	 * Optional; with none set, progress is dropped and the result is only logged.
	 */
	private TaskCallback callback = null;
	private Thread workerThread = Thread.currentThread();

	private static final int MAX_IMAGE_DIMENSION = 1080;
	/**
	 * Total entity size, stored before execute so the listener can turn byte counts into
	 * percentages while the body is written.
	 */
	long contentLength;

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground, so the callback hears of the start before
		// any network work.
		if (callback != null)
			callback.onPreExecute();
	}

	@Override
	protected String doInBackground(NoticeUploadParam... objects) {
		// At least one parameter must be passed; upload reads only index 0.
		return upload(objects);
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		onProgress(progress);
	}

	@Override
	protected void onPostExecute(String result) {
		// AsyncTask skips this after cancellation and calls onCancelled instead.
		onResult(result);
	}

	/**
	 * Called with the cumulative bytes written as the entity streams out, on the thread running
	 * execute.
	 */
	class ProgressListener implements MultipartUploadEntity.ProgressListener {

		@Override
		public void onProgress(long num) {
			if (isCancelled()) {
				// Aborting the shared post stops the request from the writing thread itself,
				// without waiting for onCancelled.
				abortRequest();
				return;
			}
			// Example: 512000 of 2048000 bytes gives 0.25, published as 25.
			float percent = (float) num / (float) contentLength;
			publishProgress((int) (100 * percent));
		}

	}

	protected String upload(NoticeUploadParam... uploadParam) {
		// Every value comes from the first element; further elements are ignored.
		String tocircles = uploadParam[0].getTocircles();
		String uid = uploadParam[0].getUid();
		String puid = uploadParam[0].getPuid();
		String touids = uploadParam[0].getTouids();
		String title = uploadParam[0].getTitle();
		String content = uploadParam[0].getContent();
		List<ImageItem> image_files = uploadParam[0].getImageItems();
		String topuids = uploadParam[0].getTopuids();
		String uuid = uploadParam[0].getUuid();
		// Checked once, before any network work. A later cancel aborts the request from the
		// progress listener while the body is written.
		if (isCancelled())
			return null;

		// A fresh client per run, whose route planner is replaced by a ProxyRoutePlanner built on
		// the client's own scheme registry.
		httpClient = new DefaultHttpClient();
		((DefaultHttpClient) httpClient).setRoutePlanner(new ProxyRoutePlanner(httpClient.getConnectionManager().getSchemeRegistry()));
		HttpParams params = httpClient.getParams();
		// Connecting may take up to 40 seconds and each wait for data up to 30 seconds before an
		// IOException ends the upload.
		HttpConnectionParams.setConnectionTimeout(params, 40 * 1000);
		HttpConnectionParams.setSoTimeout(params, 30 * 1000);

		BasicHttpContext localContext = new BasicHttpContext();
		// tocircles travels in the URL here and is not added as a form part.
		String url = ApiUrls.sendNoticeAttachmentUrl(puid, tocircles, uuid);
		httpPost = new HttpPost(url);
		HttpUtils2.addAcceptLanguage(httpPost);

		// The Cookie header reuses whatever the WebView cookie store holds for this exact URL.
		String cookies = CookieManager.getInstance().getCookie(url);
		httpPost.addHeader("Cookie", cookies);

		try {
			multipartEntity = new MultipartUploadEntity(new ProgressListener());
			// Each text field is added only when non-empty, so the server sees absent parts rather
			// than empty ones.
			if (!StringUtils2.isEmpty(touids)) {
				multipartEntity.addPart("touids", createStringBody(touids));
			}

			if (!StringUtils2.isEmpty(topuids)) {
				multipartEntity.addPart("topuids", createStringBody(topuids));
			}

			if (!StringUtils2.isEmpty(uid)) {
				multipartEntity.addPart("uid", createStringBody(uid));
			}
			if (!StringUtils2.isEmpty(puid)) {
				multipartEntity.addPart("puid", createStringBody(puid));
			}
			// These two are tested only for null, so any non-null value is sent as its toString
			// text.
			if (uploadParam[0].getTodeptids() != null) {
				multipartEntity.addPart("todeptids",
						createStringBody(uploadParam[0].getTodeptids()
								.toString()));
			}
			if (uploadParam[0].getTozhuantiids() != null) {
				multipartEntity.addPart(
						"tozhuantiids",
						createStringBody(uploadParam[0].getTozhuantiids()
								.toString()));
			}
			if (!StringUtils2.isEmpty(uploadParam[0].getTobbsids())) {
				multipartEntity.addPart("tobbsids",
						createStringBody(uploadParam[0].getTobbsids()
								.toString()));
			}
			if (!StringUtils2.isEmpty(uploadParam[0].getToclazzids())) {
				multipartEntity.addPart("toclazzids",
						createStringBody(uploadParam[0].getToclazzids()
								.toString()));
			}
			if (!StringUtils2.isEmpty(uploadParam[0].getTag())) {
				multipartEntity.addPart("tag",
						createStringBody(uploadParam[0].getTag()));
			}
			if (!StringUtils2.isEmpty(uploadParam[0].getMsg_show())) {
				multipartEntity.addPart("msg_show",
						createStringBody(uploadParam[0].getMsg_show()));
			}
			if (!StringUtils2.isEmpty(uploadParam[0].getPush())) {
				multipartEntity.addPart("push",
						createStringBody(uploadParam[0].getPush()));
			}
			if (!StringUtils2.isEmpty(title)) {
				multipartEntity.addPart("title", createStringBody(title));
			}
			if (!StringUtils2.isEmpty(content)) {
				multipartEntity.addPart("content", createStringBody(content));
			}
			if (!StringUtils2.isEmpty(uploadParam[0].getPcode())) {
				multipartEntity.addPart("pcode",
						createStringBody(uploadParam[0].getPcode()));
			}
			if (!StringUtils2.isEmpty(uploadParam[0].getSource_type())) {
				multipartEntity.addPart("source_type",
						createStringBody(uploadParam[0].getSource_type()));
			}
			if (!StringUtils2.isEmpty(uploadParam[0].getAttachments())) {
				multipartEntity.addPart("attachment",
						createStringBody(uploadParam[0].getAttachments()));
			}
			if (!StringUtils2.isEmpty(uploadParam[0].getMoocUrl())) {
				multipartEntity.addPart("moocUrl",
						createStringBody(uploadParam[0].getMoocUrl()));
			}

			if (!StringUtils2.isEmpty(uploadParam[0].getCircleId())) {
				multipartEntity.addPart("circleId",
						createStringBody(uploadParam[0].getCircleId()));
			}
			if (!StringUtils2.isEmpty(uploadParam[0].getTransfer())) {
				multipartEntity.addPart("transfer",
						createStringBody(uploadParam[0].getTransfer()));
			}
			// Concatenating with "" turns the value, of whatever type, into text before the
			// emptiness check; a null would become "null".
			if (!StringUtils2.isEmpty("" + uploadParam[0].getSend_msg_email())) {
				multipartEntity.addPart("send_msg_email",
						createStringBody("" + uploadParam[0].getSend_msg_email()));
			}
			if (!StringUtils2.isEmpty("" + uploadParam[0].getSend_msg_sms())) {
				multipartEntity.addPart("send_msg_sms",
						createStringBody("" + uploadParam[0].getSend_msg_sms()));
			}
			if (!StringUtils2.isEmpty("" + uploadParam[0].getSend_msg_time())) {
				multipartEntity.addPart("send_msg_time",
						createStringBody("" + uploadParam[0].getSend_msg_time()));
			}

			// Every image goes under the same part name files, in list order.
			if (image_files != null && image_files.size() > 0) {
				for (ImageItem item : image_files) {
					// Originals are streamed from disk unchanged; the rest are recompressed in
					// memory first.
					if (item.isUploadOriginal()) {
						multipartEntity.addPart("files", new FileBody(new File(
								item.getImagePath())));
					} else {
						ContentBody cb = createImageBody(item.getImagePath());
						if (cb != null) {
							multipartEntity.addPart("files", cb);
						} else {
							// One image that cannot be decoded or compressed stops the whole
							// upload before any request, returning this fixed JSON reply with
							// result false instead of null.
							return "{\"msg\":\"增加失败\",\"result\":false}";// 压缩出错
						}
					}

				}
			}
			// Must precede execute: the listener divides by this value as soon as writing starts.
			contentLength = multipartEntity.getContentLength();
			httpPost.setEntity(multipartEntity);

			HttpResponse response = httpClient.execute(
					httpPost, localContext);
			int code = response.getStatusLine().getStatusCode();
			// Only status 200 reads the body; any other status, including other 2xx codes, is
			// logged with the URL and leaves the result null.
			if (code == 200) {
				responseBody = EntityUtils
						.toString(response.getEntity());
			} else if (code != 200) {
				AppLogger.log(getClass().toString(), "url:" + url + " status:"
												   + response.getStatusLine());
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			// The post is aborted and, with responseBody never set, null is returned.
			httpPost.abort();
		} catch (IOException e) {
			e.printStackTrace();
			httpPost.abort();
		}

		return responseBody;
	}

	/**
	 * Wraps a value as a UTF-8 text part; the catch cannot fire for UTF-8, which every Java
	 * platform must support.
	 */
	private ContentBody createStringBody(String paramValue) {
		ContentBody cb = null;
		try {
			cb = new StringBody(paramValue, Charset.forName("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return cb;
	}

	@SuppressWarnings("deprecation")
	private ContentBody createImageBody(String path) {
		ContentBody cb = null;
		Bitmap bitmap = null;
		try {
			bitmap = decodeSampledBitmap(path);

		} catch (OutOfMemoryError error) {
			AppLogger.log("TopicUploadTask","out of memory");
			// Requests a collection after the failed allocation; the null return then ends the
			// upload with the failure reply.
			System.gc();
			return cb;
		}

		bitmap = scaleBitmap(bitmap);

		if (null != bitmap) {
			ByteArrayOutputStream jpegByteArrayOutputStream = compressToJpeg(bitmap);
			// The part name is the text after the last slash, e.g. /sdcard/DCIM/a.jpg gives a.jpg;
			// a path without a slash is used whole.
			String fileName = path.substring(path.lastIndexOf("/") + 1);
			cb = new ByteArrayBody(jpegByteArrayOutputStream.toByteArray(),
					fileName);
			// Pixels are freed once the JPEG bytes are copied out; the body keeps the byte array
			// from toByteArray.
			bitmap.recycle();
			try {
				jpegByteArrayOutputStream.flush();
				jpegByteArrayOutputStream.close();
			} catch (IOException ie) {
				ie.printStackTrace();
			}
		}
		return cb;
	}

	/**
	 * Reads only the dimensions first, allocating no pixels, then decodes with a sample size taken
	 * from the shorter side. Example: 4000x3000 gives 3000/1080 = 2, decoding about 2000x1500.
	 * Returns null if the file cannot be decoded.
	 */
	public Bitmap decodeSampledBitmap(String imagePath) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);

		// Calculate inSampleSize
		int width = options.outWidth;
		int height = options.outHeight;

		int sampleSize = 1;
		// Square images take the else branch and use the width; a shorter side of 2000 still gives
		// 2000/1080 = 1, full size.
		if (height < width) {
			if (height > MAX_IMAGE_DIMENSION) {
				sampleSize = height / MAX_IMAGE_DIMENSION;
			}
		} else {
			if (width > MAX_IMAGE_DIMENSION) {
				sampleSize = width / MAX_IMAGE_DIMENSION;
			}
		}

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		// The decoder rounds this down to a power of two, so 3 acts as 2.
		options.inSampleSize = sampleSize;

		options.inPurgeable = true;
		options.inInputShareable = true;
		return BitmapFactory.decodeFile(imagePath, options);
	}

	/**
	 * Second stage after sampling: when the shorter side is still above 1080, the bitmap goes to
	 * scaleToHeight or scaleToWidth with 1080; otherwise the same bitmap is returned. Example:
	 * 2000x1500 has height 1500 > 1080, so scaleToHeight is called.
	 */
	private Bitmap scaleBitmap(Bitmap bitmap) {
		// the image could not be decoded
		if (bitmap == null)
			return null;
		Bitmap resizeBitmap = null;
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		if (bitmapHeight < bitmapWidth) {
			if (bitmapHeight > MAX_IMAGE_DIMENSION)
				resizeBitmap = BitmapFileUtils.scaleToHeight(bitmap,
						MAX_IMAGE_DIMENSION);
			else
				resizeBitmap = bitmap;
		} else {
			if (bitmapWidth > MAX_IMAGE_DIMENSION)
				resizeBitmap = BitmapFileUtils.scaleToWidth(bitmap,
						MAX_IMAGE_DIMENSION);
			else
				resizeBitmap = bitmap;
		}
		return resizeBitmap;
	}

	private ByteArrayOutputStream compressToJpeg(Bitmap bitmap) {
		ByteArrayOutputStream jpegByteArrayOutputStream = new ByteArrayOutputStream();
		// Quality 60 of 100; the whole JPEG is held in memory until the request is sent.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 60, jpegByteArrayOutputStream);
		return jpegByteArrayOutputStream;
	}

	private static long getFileSize(String s) {
		File file = new File(s);
		long size = 0;
		if (file.exists()) {
			try {
				FileInputStream fis = new FileInputStream(file);
				size = fis.available();
			} catch (Exception e) {
			}
		} else {
			Log.e("获取文件大小", "文件不存在!");
		}
		return size;
	}

	protected void onProgress(Integer... progress) {
		if (callback != null) {
			callback.onUpdateProgress(progress[0]);
		}
	}

	/**
	 * The callback gets the raw result: null after a failure or non-200 status, or the fixed
	 * failure JSON when an image could not be prepared.
	 */
	protected void onResult(String result) {
		if (callback != null) {
			callback.onPostExecute(result);
		}
		if (StringUtils2.isEmpty(result)) {
			AppLogger.log("结果异常");
		} else {
			AppLogger.log(result);
		}
	}

	@Override
	protected void onCancelled() {
		// AsyncTask calls this on the UI thread after cancel; aborting the post interrupts an
		// upload still waiting on the network.
		super.onCancelled();
		abortRequest();
	}

	/**
	 * Callable from either thread and more than once: it skips a post not yet built or already
	 * aborted, and only logs an exception thrown by abort.
	 */
	public void abortRequest() {
		try {
			if (httpPost != null && !httpPost.isAborted()) {
				httpPost.abort();
			}
		} catch (Exception e) {
			AppLogger.log(" 中断线程异常");
		}
	}

	public void setCallback(TaskCallback callback) {
		this.callback = callback;
	}

	public boolean getPaused() {
		return paused;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}
}
