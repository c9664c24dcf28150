/*
 * Runs one paged query for uploaded files off the main thread. doInBackground fetches and parses
 * the JSON at the URL given as the first parameter. Each parsed item is published as its own
 * progress step and forwarded to the TaskCallback, and the PageResult ends in the callback's
 * onPostExecute. The callback comes from the constructor or from setCallback.
 */
package com.elnoren.mobile.upload;

import com.elnoren.upload.entity.UploadFileInfo;
import com.elnoren.video.document.PageResult;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.HttpUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadQueryTask extends MyAsyncTask {

	private TaskCallback listener;

	@Override
	protected void onPostExecute(Object result) {
		notifyResult((PageResult) result);
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		notifyProgress((UploadFileInfo[]) values);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return queryUploads((String[]) params);
	}

	public UploadQueryTask(TaskCallback callback) {
		listener = callback;
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	protected PageResult queryUploads(String... strings) {
		List<UploadFileInfo> uploadList = new ArrayList<UploadFileInfo>();
		PageResult result = parseUploadResponse(strings[0], uploadList);
		if (uploadList.size() > 0) {
			for (UploadFileInfo info : uploadList) {
				// Items are published one per step, only after the whole response has been parsed.
				// Each is wrapped as UploadFileInfo[] to match the cast in onProgressUpdate.
				publishProgress(new UploadFileInfo[] { info });
			}
		}
		return result;
	}

	protected void notifyProgress(UploadFileInfo... info) {
		// Progress arriving after cancellation is dropped.
		if (!isCancelled() && listener != null) {
			listener.onUpdateProgress(info[0]);
		}
	}

	protected void notifyResult(PageResult result) {
		if (listener != null) {
			listener.onPostExecute(result);
		}
	}

	@Override
	public void setCallback(TaskCallback l) {
		listener = l;
	}

	public static PageResult parseUploadResponse(String url, List<UploadFileInfo> uploadList) {
		PageResult pageResult = null;
		String responseText = HttpUtils2.fetchString(url);
		// A null response makes this method return null, which FileUploadMessageHandler ignores.
		if (responseText != null) {

			try {
				JSONObject jsonObject = new JSONObject(responseText);
				int result = jsonObject.optInt("result");
				pageResult = new PageResult();
				// A result of 0, or a missing result field because optInt defaults to 0, yields an
				// empty page with pageCount 0 and no items.
				if (result == 0) {
					pageResult.setPageCount(0);
				} else {
					JSONObject msgObject = jsonObject.optJSONObject("msg");
					JSONArray resultArray = msgObject.optJSONArray("results");
					for (int i = 0; i < resultArray.length(); i++) {
						JSONObject uploadObject = resultArray.getJSONObject(i);
						UploadFileInfo uploadFileInfo = new UploadFileInfo();
						uploadFileInfo.setTitle(uploadObject.optString("showname"));
						uploadFileInfo.setAutor(uploadObject.optString("author"));
						uploadFileInfo.setUploadTime(uploadObject.optLong("inserttime"));
						uploadList.add(uploadFileInfo);
					}

					pageResult.setTotalCount(msgObject.optInt("totalCount"));
					pageResult.setPageCount(msgObject.optInt("pageCount"));
					pageResult.setCurrentPage(msgObject.optInt("cpage"));
					pageResult.setPageSize(msgObject.optInt("pageSize"));
				}

			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
		return pageResult;
	}

}
