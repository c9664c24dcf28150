/*
 * Sends a notice as a multipart POST from an AsyncTask. upload reads the first NoticeUploadParam
 * and adds each non-empty text field, tocircles included, as a form part. Images go in either as
 * the original files or as JPEGs recompressed in memory after downsampling. The form is posted to
 * the notice URL built from puid and uuid, with the WebView's cookies. Progress flows from the
 * entity's listener through publishProgress to the TaskCallback, and the body of a 200 response,
 * or null, reaches the callback in onPostExecute. Cancellation is checked once before any work;
 * after that it acts only through onCancelled, which aborts the shared HttpPost.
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
public class SimpleNoticeUploadTask extends AsyncTask<NoticeUploadParam, Integer, String> {

	/**
	 * Left null on every path except a 200 response.
	 */
	private String responseBody = null;
	private String simpleName = this.getClass().getSimpleName().toString();
	private MultipartUploadEntity multipartEntity = null;
	private HttpClient httpClient = null;
	private HttpPost httpPost = null;
	private boolean paused = false;
	/**
	 * Must be set before execute for onPreExecute to reach it; without one, results are only
	 * logged.
	 */
	private TaskCallback callback = null;
	private Thread workerThread = Thread.currentThread();

	private static final int MAX_IMAGE_DIMENSION = 1080;
	/**
	 * Written once the form is complete and read by the listener during the send, so it must be
	 * set before execute.
	 */
	long contentLength;

	@Override
	protected void onPreExecute() {
		if (callback != null)
			callback.onPreExecute();
	}

	@Override
	protected String doInBackground(NoticeUploadParam... objects) {
		return upload(objects);
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		onProgress(progress);
	}

	@Override
	protected void onPostExecute(String result) {
		onResult(result);
	}

	/**
	 * Receives cumulative bytes written; it does not check cancellation, so the body keeps
	 * streaming until onCancelled aborts the post.
	 */
	class setProgressListener implements MultipartUploadEntity.ProgressListener {

		@Override
		public void onProgress(long num) {
			// Example: 300000 of 1200000 bytes gives 0.25 and publishes 25.
			float percent = (float) num / (float) contentLength;
			publishProgress((int) (100 * percent));
		}

	}

	protected String upload(NoticeUploadParam... uploadParam) {
		String tocircles = uploadParam[0].getTocircles();
		String uid = uploadParam[0].getUid();
		String puid = uploadParam[0].getPuid();

		List<ImageItem> image_files = uploadParam[0].getImageItems();
		String touids = uploadParam[0].getTouids();
		String title = uploadParam[0].getTitle();
		String content = uploadParam[0].getContent();


		String topuids = uploadParam[0].getTopuids();
		String uuid = uploadParam[0].getUuid();
		// A cancel requested before this point skips all network work and returns null.
		if (isCancelled())
			return null;

		// A new client per run, with connection and read timeouts of 40 and 30 seconds.
		httpClient = new DefaultHttpClient();
		((DefaultHttpClient) httpClient).setRoutePlanner(new ProxyRoutePlanner(httpClient.getConnectionManager().getSchemeRegistry()));
		HttpParams params = httpClient.getParams();
		HttpConnectionParams.setConnectionTimeout(params, 40 * 1000);
		HttpConnectionParams.setSoTimeout(params, 30 * 1000);

		BasicHttpContext localContext = new BasicHttpContext();
		// The URL carries only puid and uuid; the circle list goes in the form body below.
		String url = ApiUrls.sendNoticeUrl(puid, uuid);
		httpPost = new HttpPost(url);
		HttpUtils2.addAcceptLanguage(httpPost);

		// The WebView cookie store supplies the Cookie header for this URL.
		String cookies = CookieManager.getInstance().getCookie(url);
		httpPost.addHeader("Cookie", cookies);

		try {
			multipartEntity = new MultipartUploadEntity(new setProgressListener());
			// Blank fields are left out entirely rather than sent empty.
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

			if (!StringUtils2.isEmpty(tocircles)) {
				multipartEntity.addPart("tocircles", createStringBody(tocircles));
			}

			// Null is the only test for these two, so any non-null value is sent as its toString
			// text.
			if (uploadParam[0].getTodeptids() != null) {
				multipartEntity.addPart("todeptids",
										createStringBody(uploadParam[0].getTodeptids().toString()));
			}

			if (uploadParam[0].getTozhuantiids() != null) {
				multipartEntity.addPart(
						"tozhuantiids",
						createStringBody(uploadParam[0].getTozhuantiids().toString()));
			}
			if (!StringUtils2.isEmpty(uploadParam[0].getTobbsids())) {
				multipartEntity.addPart("tobbsids",
												   createStringBody(uploadParam[0].getTobbsids().toString()));
			}
			if (!StringUtils2.isEmpty(uploadParam[0].getToclazzids())) {
				multipartEntity.addPart("toclazzids",
										createStringBody(uploadParam[0].getToclazzids().toString()));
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


			// The "" + prefix converts each setting to text first; a null setting would be checked
			// as "null".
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

			// All images share the part name files and keep their list order.
			if (image_files != null && image_files.size() > 0) {
				for (ImageItem item : image_files) {
					if (item.isUploadOriginal()) {
						multipartEntity.addPart("files", new FileBody(new File(
								item.getImagePath())));
					} else {
						ContentBody cb = createImageBody(item.getImagePath());
						if (cb != null) {
							multipartEntity.addPart("files", cb);
						} else {
							// A single image that fails to decode or compress ends the upload
							// here, before any request, with this fixed JSON reply whose result is
							// false.
							return "{\"msg\":\"增加失败\",\"result\":false}";// 压缩出错
						}
					}

				}
			}
			// Computed after the last part is added, since the total covers every part.
			contentLength = multipartEntity.getContentLength();
			httpPost.setEntity(multipartEntity);

			HttpResponse response = httpClient.execute(
					httpPost, localContext);
			int code = response.getStatusLine().getStatusCode();
			// Anything but 200 is logged with the URL and status line, leaving null as the result.
			if (code == 200) {
				responseBody = EntityUtils
						.toString(response.getEntity());
			} else if (code != 200 ) {
				AppLogger.log(getClass().toString(), "url:" + url + " status:"
												   + response.getStatusLine());
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			// On a protocol or I/O failure, such as a timeout, the post is aborted and null is
			// returned.
			httpPost.abort();
		} catch (IOException e) {
			e.printStackTrace();
			httpPost.abort();
		}

		return responseBody;
	}

	/**
	 * Text part in UTF-8; the catch exists only because the StringBody constructor declares the
	 * exception.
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
			return cb;
		}

		bitmap = scaleBitmap(bitmap);

		if (null != bitmap) {
			ByteArrayOutputStream jpegByteArrayOutputStream = compressToJpeg(bitmap);
			// For a path such as /storage/x/photo.png the part is named photo.png, although its
			// bytes are JPEG.
			String fileName = path.substring(path.lastIndexOf("/") + 1);
			cb = new ByteArrayBody(jpegByteArrayOutputStream.toByteArray(),
					fileName);
			// Recycled once its bytes are copied; the body keeps the byte array.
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
	 * Two decode passes: the first only fills outWidth and outHeight, the second loads pixels at
	 * the chosen sample size.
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
		// The shorter side sets the factor by integer division: 1620 gives 1, 2160 gives 2, 3240
		// gives 3.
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
		// BitmapFactory rounds this down to a power of two, so a factor of 3 decodes at half size.
		options.inSampleSize = sampleSize;

		options.inPurgeable = true;
		options.inInputShareable = true;
		return BitmapFactory.decodeFile(imagePath, options);
	}

	/**
	 * Leaves a bitmap whose shorter side is 1080 or less untouched and otherwise hands it to
	 * BitmapFileUtils with 1080 as the target for that side. Example: a 1080x1920 portrait takes
	 * the else branch, width 1080 is not above 1080, so it is returned as is.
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
		// JPEG at quality 60, entirely in memory.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 60, jpegByteArrayOutputStream);
		return jpegByteArrayOutputStream;
	}

	/**
	 * Returns 0 for a missing or unopenable file and logs only the missing case.
	 */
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
	 * Passes the result on first, then logs it; null and the failure JSON reach the callback
	 * unchanged.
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
		// Runs on the UI thread once cancel has been called; the abort ends any request still in
		// progress.
		super.onCancelled();
		abortRequest();
	}

	/**
	 * Does nothing when no post exists yet or it is already aborted; errors from abort are only
	 * logged.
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
