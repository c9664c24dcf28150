/*
 * Loads recommended open courses in the background from the URL given as the first execute
 * argument, and streams them to a TaskCallback. The background step has CourseRecommendParser fill
 * a list, publishes each course through publishProgress, and returns the PageResult. onPostExecute
 * hands that result to the listener after the base class runs. Once the task is cancelled,
 * progress no longer reaches the listener.
 */
package com.elnoren.mobile.opencourse;

import com.elnoren.video.document.PageResult;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐课程的任务
 *
 */
public class CourseRecommendTask extends MyAsyncTask {

	private TaskCallback listener;

	@Override
	protected void onPostExecute(Object result) {
		// 执行结果
		deliverResult((PageResult) result);
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		// 发送进度
		publishCourseProgress((OpenCourseRecommendInfo[]) values);
	}
	

	/** 后台任务 */
	@Override
	protected Object doInBackground(Object[] params) {
		// execute must be given at least one String, the URL, because params[0] is read without a
		// length check.
		return loadCourseRecommendInBackground((String[]) params);
	}

	/** 前台任务 */
	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	/** 后台加载任务 */
	protected PageResult loadCourseRecommendInBackground(String... params) {
		List<OpenCourseRecommendInfo> list = new ArrayList<OpenCourseRecommendInfo>();
		PageResult pageResult = CourseRecommendParser.loadCourseRecommend(params[0], list);
		// Each parsed course goes to the listener on the main thread, before the result is delivered.
		for (OpenCourseRecommendInfo openCourseRecommendInfo : list) {
			publishProgress(new OpenCourseRecommendInfo[]{openCourseRecommendInfo});
		}
		// This is null when the fetch failed, and in that case nothing was published.
		return pageResult;
	}

	/** 发送进度任务 */
	protected void publishCourseProgress(OpenCourseRecommendInfo... values) {
		if (isCancelled()) {
			return;
		}
		if (listener != null) {
			// Each publishProgress call above carries exactly one course, so only index 0 is read.
			listener.onUpdateProgress(values[0]);
		}

	}

	/** 执行结果任务 */
	protected void deliverResult(PageResult pageResult) {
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
