/*
 * Loads the open-course category list off the main thread and streams each category to a
 * TaskCallback. The background step builds the category URL, lets CourseRecommendParser fill a
 * list and return page info, then publishes each NamedInfo through publishProgress.
 * onProgressUpdate forwards each one to the listener unless the task is cancelled, and
 * onPostExecute hands on the PageResult. Callbacks reach only a listener set through setListener;
 * with none set, each stage does nothing beyond the base class call.
 */
package com.elnoren.mobile.opencourse;

import com.elnoren.mobile.AppUrls;
import com.elnoren.video.document.PageResult;
import com.gartetor.document.NamedInfo;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载搜索分类信息的任务
 *
 */
public class CategoryLoadTask extends MyAsyncTask {
	private static final String logTag = CategoryLoadTask.class
			.getSimpleName();
	private TaskCallback listener;

	@Override
	protected void onPostExecute(Object result) {
		// 执行结果
		deliverResult((PageResult) result);

	}

	@Override
	protected void onProgressUpdate(Object[] values) {

		// 发送进度
		publishCategoryProgress((NamedInfo[]) values);

	}

	/** 后台任务 */
	@Override
	protected Object doInBackground(Object[] params) {
		return loadCategoryInBackground((Void[]) params);
	}

	/** 前台任务 */

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	/** 后台加载任务 */
	protected PageResult loadCategoryInBackground(Void... params) {
		List<NamedInfo> list = new ArrayList<NamedInfo>();
		String url = String.format(
				AppUrls.OPEN_COURSE_CATEGORY_URL, 1, 1000);
		Logger2.log(logTag, "" + url);
		PageResult pageResult = CourseRecommendParser.loadCategories(url, list);
		// Items are pushed one by one to the listener on the main thread, through onProgressUpdate.
		for (NamedInfo classInfo : list) {
			publishProgress(new NamedInfo[]{classInfo});
		}
		// This is null when the fetch returned no body; the list is then empty, so nothing was
		// published and onPostExecute passes null on.
		return pageResult;
	}

	/** 发送进度任务 */
	protected void publishCategoryProgress(NamedInfo... values) {
		if (isCancelled()) {
			return;
		}
		if (listener != null) {
			// Only the first element is forwarded, which is enough because publishProgress above
			// always sends one-element arrays.
			listener.onUpdateProgress(values[0]);
		}
	}

	/** 执行结果任务 */
	protected void deliverResult(PageResult pageResult) {
		// The base class post-execute runs before the listener is told.
		super.onPostExecute(pageResult);
		if (listener != null) {
			listener.onPostExecute(pageResult);
		}
	}

	@Override
	public void setListener(TaskCallback listener) {
		this.listener = listener;
	}

}
