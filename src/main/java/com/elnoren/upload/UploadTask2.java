/*
 * An async task that posts one optional file and its metadata as a multipart form to the upload
 * URL, reporting through its own DownloadDispatcher notifier. onPreExecute sends onStart, and
 * doInBackground runs upload, whose entity publishes progress through UploadProgressListener.
 * reportProgress forwards each value and records it as uploadedLength. handleResult then sends
 * onCompleted only for a 200 result whose last progress equals the entity length, otherwise
 * onError. abort marks the entity cancelled and shuts down the client's connection manager.
 */
package com.elnoren.upload;

import android.content.Context;
import android.util.Log;
import android.webkit.CookieManager;

import com.elnoren.download.DownloadDispatcher;
import com.elnoren.download.DownloadListener;
import com.elnoren.download.MyAsyncTask;
import com.gartetor.util.StringUtils3;
import com.elnoren.upload.entity.MultipartUploadEntity;
import com.elnoren.upload.entity.UploadFileInfo;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 上传任务，使用DownloadListener、DownloadDispatcher执行上传、取消、完成
 * 和回调操作, 删除操作由外部直接执行删除
 * 
 */
public class UploadTask2 extends MyAsyncTask{

	private DownloadDispatcher notifier;
	private String taskId;
	
	private Context context;
	private UploadFileInfo uploadInfo;
	private HttpClient httpClient = null;
	private HttpPost httpPost = null;
	private MultipartUploadEntity entity = null;
	private long totalLength;//总长度
	private long uploadedLength;//已上传长度
	private boolean cancelled = false;// 是否停止上传
	
	@Override
	protected void onPostExecute(Object result) {
		handleResult((Integer) result);
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		reportProgress((Integer[]) values);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return upload((Void[]) params);
	}
	
	UploadTask2(Context context, UploadFileInfo uploadInfo, DownloadListener callback) {
		super();
		this.context = context;
		this.uploadInfo = uploadInfo;
		this.taskId = uploadInfo.getUpid();
		this.notifier = new DownloadDispatcher();
		this.notifier.addListener(callback);
	}
	
	/**
	 * The copy takes over the other task's notifier object, so listeners added through either task
	 * are held by that one dispatcher.
	 */
	public UploadTask2(UploadTask2 other) throws MalformedURLException {
		this(other.context, other.uploadInfo, null);
		this.notifier = other.notifier;
	}
	
	/**
	 * 上传文件
	 * @return HTTP状态码，或服务器返回的非1结果码，失败时为-1
	 */
	protected  Integer upload(Void... params) {
		// 结果状态
		int resultCode = -1;
		// Stays -1 when the response body is null, and that -1 then replaces the 200 code.
		int result = -1;
		httpClient = new DefaultHttpClient();
		((DefaultHttpClient) httpClient).setRoutePlanner(new com.elnoren.http.ProxyRoutePlanner(httpClient.getConnectionManager().getSchemeRegistry()));
		BasicHttpContext localContext = new BasicHttpContext();
		String uploadPath = uploadInfo.getUploadUrl();
		httpPost = new HttpPost(uploadPath);
		// Copies the cookies CookieManager holds for the upload URL into the request.
		String cookie = CookieManager.getInstance().getCookie(uploadPath);
		httpPost.addHeader("Cookie", cookie);
		try {
			
			entity = new MultipartUploadEntity(new UploadProgressListener(this));
			ContentBody restype = createStringBody(uploadInfo.getFileType() + "");
			entity.addPart("restype", restype);
			
			
			// Each optional part is added only when its value is non-empty by
			// StringUtils3.isEmpty; the file part is optional too.
			if (!StringUtils3.isEmpty(uploadInfo.getLocalPath())) {
				FileBody files = new FileBody(new File(uploadInfo.getLocalPath()));
				entity.addPart("files", files);
			}
			if (!StringUtils3.isEmpty(uploadInfo.getTitle())) {
				ContentBody title = createStringBody(uploadInfo.getTitle());
				entity.addPart("title", title);
			}
			if (!StringUtils3.isEmpty(uploadInfo.getAutor())) {
				String autorStr = uploadInfo.getAutor();
				if (autorStr.length() > 100) {	// 长度判断，规定上传字段的长度
					autorStr = autorStr.substring(0, 100);
				}
				ContentBody author = createStringBody(autorStr);
				entity.addPart("author", author);
			}
			if (!StringUtils3.isEmpty(uploadInfo.getBooksource())) {
				String summary = uploadInfo.getBooksource();
				if (summary.length() > 300) {	// 超过300个字时截取前100个字
					// Example: a 300-character source is sent whole, a 301-character one as its
					// first 100 characters.
					summary = summary.substring(0, 100);
				}
				ContentBody source = createStringBody(summary);
				entity.addPart("source", source);
			}
			if (!StringUtils3.isEmpty(uploadInfo.getAbstracts())) {
				String description = uploadInfo.getAbstracts();
				if (description.length() > 600) {	// 规定摘要最多600个字
					description = description.substring(0, 600);
				}
				ContentBody des = createStringBody(description);
				entity.addPart("description", des);
			}
			
			
			ContentBody enctype = createStringBody("multipart/form-data");
			entity.addPart("enctype",  enctype);
			
			// Read after every part is added, so it is the full body length that handleResult
			// compares with the last progress value.
			totalLength = entity.getContentLength();
			httpPost.setEntity(entity);
			HttpResponse res = httpClient.execute(httpPost, localContext);
			int code = res.getStatusLine().getStatusCode();
			// Non-200 codes are returned as is. On 200 the body is parsed as JSON: result 1 keeps
			// 200, and any other value replaces it, e.g. {"result":0} returns 0 and leads to
			// onError. A missing key throws into the generic catch, giving -1.
			if (code == HttpStatus.SC_OK) {
				String responseStr = EntityUtils.toString(res.getEntity());
				if (responseStr != null) {
					JSONObject resultObject = new JSONObject(responseStr);
					result = resultObject.getInt("result");
					if (result != 1) {
						code = result;	// 出现了错误，因此就返回这个错误
					}
				} else {
					code = result;
				}
				
			}
			resultCode = code;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			// Protocol and I/O failures abort the request and return -1; other exceptions are only
			// logged and also return -1.
			httpPost.abort();
		}
		catch (IOException e) {
			e.printStackTrace();
			httpPost.abort();
		}
		
		catch (Exception e) {
			Log.e("UpLoadTask", "", e);
		}
		return resultCode;
	}
	/**
	 * 以UTF-8编码创建文本参数，失败时返回null
	 */
	private  ContentBody createStringBody(String content) {
		StringBody restype = null;
		try {
			restype = new StringBody(content, Charset.forName("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return restype;
	}

	@Override
	protected void onPreExecute() {
		notifier.onStart(taskId);
	}

	protected void reportProgress(Integer... values) {
		// The latest progress value goes to listeners with totalLength and is kept for the
		// completion check.
		notifier.onProgress(taskId, values[0], totalLength, 0);
		uploadedLength = values[0];
	}

	protected void handleResult(Integer result) {
		// Example: totalLength 5000 with last progress 5000 and code 200 gives onCompleted; last
		// progress 4096, or code 0, gives onError with a null throwable.
		if(result == HttpStatus.SC_OK && uploadedLength == totalLength) {
			notifier.onCompleted(taskId);
		} else {
			notifier.onError(taskId, null);
		}
	}
	
	public void addListener(DownloadListener listener) {
		notifier.addListener(listener);
	}
	public void removeListener(DownloadListener listener) {
		notifier.removeListener(listener);
	}
	
	public void release() {
		this.notifier.release();
	}
	
	/**
	 * Returns the dispatcher typed as a listener; UploadManager calls onWaiting and onCancel on it
	 * directly.
	 */
	public DownloadListener getNotifier() {
		return notifier;
	}
	
	public String getTaskId() {
		return taskId;
	}
	
	@Override
	public void abort() {
		super.abort();
		this.cancelled = true;
		// Both fields stay null if abort runs before upload has built them, so each is checked
		// before use.
		if (entity != null) {
			entity.setCancelled(cancelled);
		}
		if(httpClient != null) {
			httpClient.getConnectionManager().shutdown();
		}
	}

}
