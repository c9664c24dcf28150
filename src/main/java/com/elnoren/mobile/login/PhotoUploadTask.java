/*
 * Uploads a head photo file as a multipart POST off the UI thread and reports progress and the
 * parsed outcome to a listener. doInBackground takes a uid and a file path, builds the upload URL,
 * wraps the file in a ProgressMultipartEntity whose UploadProgressListener calls back into
 * updateProgress, and hands the raw response text to parseResponse. The listener gets
 * onPreExecute, percentage updates and the final TMsg<String>, then is dropped.
 */
package com.elnoren.mobile.login;

import android.content.Context;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.widget.ProgressMultipartEntity;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TMsg;
import com.gartetor.util.HttpUtils2;

import java.io.File;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONObject;

public class PhotoUploadTask extends MyAsyncTask<String, Integer, TMsg<String>> {

	private Context context;

	public PhotoUploadTask(Context context) {
		this.context = context;
	}

	@Override
	protected TMsg<String> doInBackground(String... params) {
		TMsg<String> tMsg = null;

		// Expects params[0] as the uid and params[1] as the file path; fewer arguments throw an
		// index exception.
		String uid = params[0];
		String fileName = params[1];
		String request = null;

		String uploadUrl = ApiUrls.uploadHeadUrl(uid);

		// A null URL or path, or a missing file, returns null rather than a TMsg, so listeners
		// receive a null result in those cases.
		if ((uploadUrl == null) || (fileName == null)) {
			return tMsg;
		}

		File file = new File(fileName);
		if (file.exists()) {
			// The total size lets the progress listener turn bytes sent into a 0 to 100
			// percentage.
			long totalSize = file.length();
			try {
				ProgressMultipartEntity entity = new ProgressMultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE,
						new UploadProgressListener(this, totalSize));
				FileBody fb = new FileBody(file);
				entity.addPart("file", fb);
				request = HttpUtils2.postMultipart(uploadUrl, entity);
			} catch (Exception e) {
				// On any upload exception request stays null, so parseResponse below reports the
				// network-error message with result 0.
				e.printStackTrace();
			}

			tMsg = parseResponse(request);
		}

		return tMsg;
	}


	/**
	 * Maps the server JSON to TMsg: blank text or a parse error gives result 0 and the
	 * network-error resource string; a missing result field counts as 0; any result other than 1
	 * keeps that code and uses the server's errorMsg when present; result 1 succeeds only if a msg
	 * field exists, whose text goes into msg.
	 */
	private TMsg<String> parseResponse(final String response) {
		TMsg<String> tMsg = new TMsg<String>();
		try {
			if (response == null || response.trim().equals("")) {
				tMsg.setResult(0);
				tMsg.setErrorMsg(context
						.getString(R.string.upload_photo_faild_with_net_error));
				return tMsg;
			}
			JSONObject jobj = new JSONObject(response);
			int result = jobj.has("result") ? jobj.getInt("result") : 0;
			String msg = null;
			if (result != 1) {
				tMsg.setResult(result);
				tMsg.setErrorMsg(jobj.optString("errorMsg", context.getString(R.string.upload_photo_faild_with_net_error)));
				return tMsg;
			}
			if (jobj.has("msg")) {
				msg = jobj.optString("msg");
			}
			if (msg == null) {
				tMsg.setResult(result);
				tMsg.setErrorMsg(context
						.getString(R.string.upload_photo_faild_with_net_error));
			} else {
				tMsg.setResult(result);
				tMsg.setMsg(msg);
			}
			return tMsg;
		} catch (Exception e) {
			e.printStackTrace();
			tMsg.setResult(0);
			tMsg.setErrorMsg(context
					.getString(R.string.upload_photo_faild_with_net_error));
			return tMsg;
		}
	}

	@Override
	protected void onPreExecute() {
		if (null != listener) {
			listener.onPreExecute();
		}
	}

	@Override
	protected void updateProgress(Integer... progress) {
		if (null != listener) {
			listener.onUpdateProgress(progress[0]);
		}
	}

	@Override
	protected void onPostExecute(TMsg<String> result) {
		if (null != listener) {
			listener.onPostExecute(result);
		}
		// Dropped after the final delivery so the task no longer references it.
		listener = null;
	}

	@Override
	public TaskCallback getListener() {
		return listener;
	}

	public void setListener(AsyncTaskBase listener) {
		this.listener = listener;
	}
}
