/*
 * Fetches JSON over HTTP and turns it into app objects. loadCourseRecommend adds
 * OpenCourseRecommendInfo entries and loadCategories adds NamedInfo entries to a list the caller
 * supplies, and both return the paging figures read by fillPageInfo. Both expect a top-level
 * object whose result is 1, with a msg object holding the page counters and a list array. Any
 * other result leaves the list untouched and returns a PageResult with default values, while a
 * failed fetch returns null.
 */
package com.elnoren.mobile.opencourse;

import com.elnoren.video.document.PageResult;
import com.gartetor.document.NamedInfo;
import com.gartetor.util.HttpUtils2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseRecommendParser {

	/**
	 * 加载推荐课程
	 * 
	 * @return 页码信息
	 */
	public static PageResult loadCourseRecommend(String url, List<OpenCourseRecommendInfo> list) {
		// A null body means the fetch failed, so callers get null rather than an empty PageResult
		// and must check for it.
		String json = HttpUtils2.fetchString(url);
		if (json == null) {
			return null;
		}

		PageResult pageResult = new PageResult();
		try {
			JSONObject res = new JSONObject(json);
			// optInt with a default of 0 treats a missing or non-numeric result as failure.
			if (res.optInt("result", 0) == 1) {
				JSONObject msg = res.getJSONObject("msg");
				fillPageInfo(pageResult, msg);
				JSONArray jsonArray = msg.getJSONArray("list");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					// Array entries that are not objects are skipped, and the loop goes on.
					if (jsonObject != null) {
						OpenCourseRecommendInfo openCourseRecommendInfo = new OpenCourseRecommendInfo();
						// optString and optInt return defaults for absent keys instead of
						// throwing, so a course missing some fields is still added.
						openCourseRecommendInfo.setCollege(jsonObject.optString("college"));
						openCourseRecommendInfo.setKeyword(jsonObject.optString("keyword"));
						openCourseRecommendInfo.setLecturer(jsonObject.optString("lecturer"));
						openCourseRecommendInfo
								.setLecturerCover(jsonObject.optString("lecturercover"));
						openCourseRecommendInfo.setPeriod(jsonObject.optInt("period"));
						openCourseRecommendInfo.setPosition(jsonObject.optString("position"));
						openCourseRecommendInfo.setSearchtag(jsonObject.optString("searchtag"));
						openCourseRecommendInfo.setSort(jsonObject.optString("sort"));
						openCourseRecommendInfo.setSource(jsonObject.optString("source"));
						openCourseRecommendInfo.setSummary(jsonObject.optString("summary"));
						openCourseRecommendInfo.setVideobigcover(jsonObject
								.optString("videobigcover"));
						openCourseRecommendInfo.setVideocover(jsonObject.optString("videocover"));
						openCourseRecommendInfo.setVideoid(jsonObject.optInt("videoid"));
						openCourseRecommendInfo.setVideoname(jsonObject.optString("videoname"));
						openCourseRecommendInfo.setInstructors(jsonObject.optString("instructors"));
						list.add(openCourseRecommendInfo);
					}
				}
			}
		} catch (Exception e) {
			// Any exception, such as a missing msg or list key, ends parsing here. Items added
			// before the failure stay in the list, and any page fields already set are kept, so
			// the caller can receive a partial result.
			e.printStackTrace();
		}

		return pageResult;
	}

	/**
	 * optInt turns each missing counter into 0.
	 */
	private static void fillPageInfo(PageResult pageResult, JSONObject msg) {
		pageResult.setAllCount(msg.optInt("allCount"));
		pageResult.setPage(msg.optInt("page"));
		pageResult.setPageSize(msg.optInt("pageSize"));
		pageResult.setPageCount(msg.optInt("pageCount"));
	}

	/**
	 * 分类信息的加载
	 * 
	 * @return 页码信息
	 */
	public static PageResult loadCategories(String url, List<NamedInfo> list) {
		
		String json = HttpUtils2.fetchString(url);
		if (json == null) {
			return null;
		}

		PageResult pageResult = new PageResult();
		try {
			JSONObject res = new JSONObject(json);
			if (res.optInt("result", 0) == 1) {
				JSONObject msg = res.getJSONObject("msg");
				fillPageInfo(pageResult, msg);
				JSONArray jsonArray = msg.getJSONArray("list");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.optJSONObject(i);
					if (jsonObject != null) {
						NamedInfo namedInfo = new NamedInfo();
						namedInfo.setName(jsonObject.optString("catename"));
						// The keys are spelled differently: the name comes from catename and the
						// id from cataId.
						namedInfo.setId(jsonObject.optInt("cataId"));					
						list.add(namedInfo);
					}
				}
			}
		} catch (JSONException e) {
			// Only JSONException is caught here, unlike in loadCourseRecommend, so any other
			// runtime exception propagates to the caller.
			e.printStackTrace();
		}
		return pageResult;
	}
}
