/*
 * Loads one page of micro-videos as a task. params[0] is the request URL, and parseVideoList
 * fetches and parses it. Each parsed MicroVideoInfo is then reported to the TaskCallback one at a
 * time, and the PageResult is delivered last. The listener is set through setCallback and may be
 * null. parseVideoList is static and can also be called without a task instance.
 */
package com.elnoren.mobile.microvideo;

import com.elnoren.video.document.PageResult;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.HttpUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MicroVideoLoadTask extends
		com.gartetor.task.MyAsyncTask {

	/**
	 * Receives the pre-execute, progress and result events; while it is null, all of them are
	 * dropped.
	 */
	private TaskCallback listener;

	@Override
	protected void onPostExecute(Object result) {
		notifyResult((PageResult) result);
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		notifyProgress((MicroVideoInfo[]) values);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// Only the first string parameter is used, as the URL.
		return loadVideoList((String[]) params);
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	/**
	 * All items are parsed before any progress is sent, so the listener sees items only after the
	 * whole response has arrived, with the page info following as the result.
	 */
	protected PageResult loadVideoList(String... params) {
		List<MicroVideoInfo> resources = new ArrayList<MicroVideoInfo>();
		PageResult result = parseVideoList(params[0], resources);
		for (MicroVideoInfo info : resources) {
			notifyProgress(new MicroVideoInfo[] {info});
		}
		return result;
	}

	/**
	 * Only the first value is forwarded, and nothing is sent once the task is cancelled.
	 */
	protected void notifyProgress(MicroVideoInfo... values) {
		if (isCancelled())
			return;
		if (listener != null) {
			listener.onUpdateProgress(values[0]);
		}
	}

	/**
	 * The base class's post-execute runs before the listener hears the result.
	 */
	protected void notifyResult(PageResult result) {
		super.onPostExecute(result);
		if (listener != null) {
			listener.onPostExecute(result);
		}
	}

	@Override
	public void setCallback(TaskCallback st) {
		listener = st;
	}

	/**
	 * 解析微视频资源列表
	 * 
	 * @param url 请求地址
	 * @param resources 解析出的视频加入此列表
	 * @return 分页信息，请求无响应时为null
	 */
	public static PageResult parseVideoList(String url, List<MicroVideoInfo> resources) {
		// Stays null only when the fetch returns no body; any response yields a PageResult, whose
		// page fields stay at their defaults when result is not 1 or parsing fails.
		PageResult result = null;
		String responseBody = HttpUtils2.fetchString(url);
		if (responseBody != null) {
			result = new PageResult();
			try {
				JSONObject jsonObject = new JSONObject(responseBody);
				// A missing result field counts as 0, so nothing is parsed. E.g.
				// {"result":1,"msg":{"allCount":25,"page":1,"pageSize":10,"pageCount":3,"list":[...]}}
				// sets page 1 of 3 and appends each list object.
				int res = jsonObject.optInt("result", 0);
				if (res == 1) {
					JSONObject msgObj = jsonObject.getJSONObject("msg");
					fillPageInfo(result, msgObj);
					JSONArray dataArray = msgObj.getJSONArray("list");
					MicroVideoInfo r = null;
					for (int i = 0; i < dataArray.length(); ++i) {
						// Non-object array entries come back as null here and are skipped.
						JSONObject obj = dataArray.optJSONObject(i);
						if (obj != null) {
							r = new MicroVideoInfo();
							 // 视频作者
							r.setAuthor(obj.optString("author"));
							
							// 作者简介
							r.setAuthorIntroductor(obj.optString("auIntroductor"));

							// 关键字
							 r.setKeyword(obj.optString("keyword"));
							
							// 封面
							 r.setCover(obj.optString("cover"));
							
							// 下载次数
							 r.setDownloadTimes(obj.optInt("downloadTimes"));
							
							// 插入时间
							 r.setInserttime(obj.optLong("inserttime", 0));
							
							 r.setIphoneAddr(obj.optString("iphoneAddr"));
							
							// 时长
							 r.setLonger(obj.optString("longer"));
							
							 r.setPath(obj.optString("path"));
							
							// 播放次数
							 r.setPlaytimes(obj.optInt("playtimes"));
							
							// 视频来源
							 r.setSource(obj.optString("source"));
							
							// 视频简介
							 r.setSummary(obj.optString("summary"));
							
							// 单位
							 r.setUnit(obj.optString("unit"));
							
							// 视频名称
							 r.setVideoName(obj.optString("videoName"));
							
							// 视频id
							 r.setVideodxid(obj.optString("videodxid"));
							
							// Appended to the caller's list, which is not cleared first, so
							// entries already in it are kept.
							resources.add(r);
						}
					}
				}
			} catch (Exception ex) {
				// Malformed JSON, or a missing msg or list when result is 1, ends here; the
				// PageResult is still returned.
				ex.printStackTrace();
			}
		}
		return result;
	}

	private static void fillPageInfo(PageResult info, JSONObject o) {
		// A missing count reads as 0.
		info.setAllCount(o.optInt("allCount"));
		info.setPage(o.optInt("page"));
		info.setPageSize(o.optInt("pageSize"));
		info.setPageCount(o.optInt("pageCount"));
	}
}
