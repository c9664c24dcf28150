package com.elnoren.mobile.bestbeautiful;

import com.elnoren.video.document.PageResult;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Loads one page of contest works from the URL it is given: each work reaches the callback's
 * onUpdateProgress as a map under "bestLibsInfo", then the page's PageResult reaches onPostExecute
 * (null when the request failed).
 */
public class LibsLoadTask extends MyAsyncTask<String, Map<String, BestLibsInfo>, PageResult> {

	public void setCallback(TaskCallback callback) {
		setListener(callback);
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	@Override
	protected PageResult doInBackground(String... params) {
		List<Map<String, BestLibsInfo>> list = new ArrayList<Map<String, BestLibsInfo>>();
		PageResult result = BestLibsParser.parseBestLibs(params[0], list);
		for (Map<String, BestLibsInfo> item : list) {
			publishProgress(item);
		}
		return result;
	}

	@Override
	protected void updateProgress(Map<String, BestLibsInfo>... values) {
		if (listener != null) {
			listener.onUpdateProgress(values[0]);
		}
	}

	@Override
	protected void onPostExecute(PageResult result) {
		if (listener != null) {
			listener.onPostExecute(result);
		}
	}

	@Override
	protected void onCancelled() {
		if (listener != null) {
			listener.onCancelled();
		}
	}
}
