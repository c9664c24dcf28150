/*
 * Static helpers that turn JSON server replies for the best-library feature into objects, lists
 * and HTML text. Most methods first pass their string argument through HttpUtils2.fetchString and
 * return a failure value when that gives null, while parseAllCount parses its argument as it is.
 * Each parsing method reads the integer "result" field first and finds the payload under "msg".
 * Results come back as return values and, for most methods, by appending to containers the caller
 * owns: a list of single-entry maps, a StringBuffer or a HashMap. No static state is kept between
 * calls.
 */
package com.elnoren.mobile.bestbeautiful;

import android.util.Log;

import com.elnoren.core.util.StringUtil;
import com.elnoren.video.document.PageResult;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.Logger2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BestLibsParser {

	/**
	 * Copies the four paging fields of a JSON object into result; any missing field becomes 0
	 * through optInt.
	 */
	private static void fillPageInfo(PageResult result, JSONObject json) {
		result.setAllCount(json.optInt("allCount"));
		result.setPage(json.optInt("page"));
		result.setPageSize(json.optInt("pageSize"));
		result.setPageCount(json.optInt("pageCount"));
	}

	public static PageResult parseBestLibs(String html,
			List<Map<String, BestLibsInfo>> list) {
		PageResult pageResult = null;

		// The argument is replaced by what HttpUtils2.fetchString returns; null ends the parse
		// with a null PageResult and leaves the list untouched.
		html = HttpUtils2.fetchString(html);
		if (html == null) {
			return null;

		} else {
			try {
				JSONObject json = new JSONObject(html);
				int result = json.optInt("result");
				pageResult = new PageResult();
				// A result of 0 does not count as a failure: the caller gets a PageResult with
				// pageCount 0 and no new list entries.
				if (result == 0) {
					pageResult.setPageCount(0);
				} else {
					// getJSONObject and getJSONArray throw when "msg" or its "list" is missing,
					// and that ends in the catch below with a null return.
					json = json.getJSONObject("msg");
					JSONArray array = json.getJSONArray("list");
					for (int i = 0; i < array.length(); i++) {
						JSONObject bookObject = array.optJSONObject(i);
						// Array slots that are not JSON objects give null from optJSONObject and
						// are skipped.
						if (bookObject != null) {
							BestLibsInfo bestLibsInfo = new BestLibsInfo();
							// Each record goes into its own map under the single key
							// "bestLibsInfo", and the map is appended to the caller's list, so
							// existing entries are kept and repeated calls accumulate.
							Map<String, BestLibsInfo> infoMap = new HashMap<String, BestLibsInfo>();
							bestLibsInfo.setId(bookObject.optInt("id"));
							bestLibsInfo.setContent(bookObject
									.optString("content"));
							bestLibsInfo.setUserName(bookObject
									.optString("displayName"));
							bestLibsInfo.setGoodSize(bookObject
									.optInt("goodSize"));
							bestLibsInfo.setImageUrl(bookObject
									.optString("image"));
							bestLibsInfo.setInsertTime(bookObject
									.optLong("insertTime"));
							bestLibsInfo.setNumber(bookObject
									.optString("number"));
							bestLibsInfo.setPhone(bookObject.optString("phone"));
							bestLibsInfo.setSchoolId(bookObject
									.optInt("schoolId"));
							bestLibsInfo.setSchoolName(bookObject
									.optString("schoolName"));
							bestLibsInfo.setIsCheck(bookObject
									.optInt("isCheck"));
							bestLibsInfo.setCheckMsg(bookObject
									.optString("checkMsg"));
							// 订单号
							bestLibsInfo.setOrders(bookObject
									.optString("orders"));

							infoMap.put("bestLibsInfo", bestLibsInfo);
							list.add(infoMap);
						}

					}
					// Paging numbers are read from the "msg" object, not the top level, because
					// json was reassigned to it above.
					pageResult.setAllCount(json.optInt("allCount"));
					pageResult.setPage(json.optInt("page"));
					pageResult.setPageCount(json.optInt("pageCount"));
					pageResult.setPageSize(json.optInt("pageSize"));

				}

			} catch (JSONException e) {
				e.printStackTrace();
				// Records appended before the exception stay in the caller's list even though null
				// is returned.
				pageResult = null;
			}

		}

		return pageResult;
	}

	/**
	 * Maps a reply to a display message: a fixed text when fetching gives null, the "errorMsg"
	 * field for result 0, the "msg" text prefixed with "$" for result 1, and null for any other
	 * result or for JSON that fails to parse.
	 */
	public static String parseErrorMessage(String html) {
		String errorMsg = null;
		html = HttpUtils2.fetchString(html);
		if (html == null) {
			errorMsg = "连接服务器失败";
		} else {
			try {
				JSONObject json = new JSONObject(html);
				int result = json.optInt("result");
				if (result == 0) {
					errorMsg = json.optString("errorMsg");
				} else if (result == 1) {
					errorMsg = "$" + json.optString("msg");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return errorMsg;
	}

	/**
	 * Writes an HTML winners list into sb and returns 2 once it is written. It returns 0 when
	 * result is 0, when status is not 2, when rewards is empty, when parsing throws, or when
	 * fetching gives null, and it returns any result other than 0 or 1 unchanged.
	 */
	public static int parseRewardsHtml(String html, StringBuffer sb) {
		int count = 0;
		html = HttpUtils2.fetchString(html);
		if (html != null) {
			try {
				JSONObject json = new JSONObject(html);
				int result = json.optInt("result");
				count = result;
				if (result == 0) {

				} else if (result == 1) {
					json = json.getJSONObject("msg");
					// 只有 status 为 2 时才解析获奖名单
					count  = json.optInt("status");
					if(count != 2){
						count = 0;
						return count;
					}
					JSONArray rewardsJson = json.getJSONArray("rewards");
					if (rewardsJson != null && rewardsJson.length() > 0) {
						// First pass: find the longest displayName and schoolName across all
						// users; these lengths become the column widths for the second pass.
						int namelength = 0;
						int schoolNameLength = 0;
						JSONArray usersJson  = null;
						for (int i = 0; i < rewardsJson.length(); i++) {
							JSONObject rewardJson = rewardsJson.optJSONObject(i);
							if(rewardJson != null){
								usersJson = rewardJson.optJSONArray("users");
								if(usersJson != null){
									for(int j = 0; j < usersJson.length(); j++){
										JSONObject userJson = usersJson.optJSONObject(j);
										if(userJson != null){
											if(userJson.optString("displayName").length() > namelength){
												namelength = userJson.optString("displayName").length();
											}
											if(userJson.optString("schoolName").length() > schoolNameLength){
												schoolNameLength = userJson.optString("schoolName").length();
											}																				
										}
									}
								}
							}
						}
						Log.d("wsg", "schoolName : "+schoolNameLength + "-----------");
						Log.d("wsg", "userName : "+namelength+"------------");
						// Second pass: each reward becomes a bold coloured heading followed by one
						// line per user, holding school, name and phone.
						for (int i = 0; i < rewardsJson.length(); i++) {
							// Unlike the first pass, getJSONObject and getJSONArray here throw on
							// an entry that is not an object or on a missing "users" array; that
							// leads to the catch and a return of 0, and sb keeps whatever was
							// already appended.
							JSONObject rewardJson = rewardsJson.getJSONObject(i);
							if (rewardJson != null) {
								sb.append("<font color='#af1f1f'><b>");
								sb.append(rewardJson.optString("name"));
								sb.append("</b></font>");
								sb.append("<br/>");
								JSONArray users = rewardJson.getJSONArray("users");
								if(users != null){
									for (int j = 0; j < users.length(); j++) {
										JSONObject user = users.getJSONObject(j);
										if (user != null) {
											sb.append("<font color='#666666'>");											
											String schoolName = user
													.optString("schoolName");
											
											sb.append(schoolName);
											// 用全角空格按最长的名称补齐，使各列对齐
											if(schoolName.length() <= schoolNameLength){
												// The padding is width + 2 minus the text length, in
												// full-width spaces. For example, if the longest
												// school name has 6 characters, a 4-character name
												// gets 4 spaces and the longest name gets 2.
												for(int k = 0 ; k < (schoolNameLength + 2 - schoolName.length()); k++){
													sb.append("　");
												}
											}
											String displayName = user
													.optString("displayName");
											sb.append(displayName);
											if(displayName.length() <= namelength){
												for(int k = 0 ; k < (namelength + 2 - displayName.length()); k++){
													sb.append("　");
												}
											}
											sb.append(user.optString("phone"));
											sb.append("</font>");
											// "<br/>" goes only between users, not after the last
											// user of a reward.
											if(j < users.length() -1){
												sb.append("<br/>");
											}
											
										}
									}
									// "<p>" separates reward groups and is not added after the
									// last group.
									if(i < rewardsJson.length() - 1){
										sb.append("<p>");
									}
								}
								

							}
						}
						
						
					} else {
						count = 0;
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
				count = 0;
			}
		}

		return count;
	}

	/**
	 * Parses an already fetched reply without calling HttpUtils2. A null response or result 0
	 * gives 0. Otherwise it returns "allCount" from "msg" and appends the "list" records as
	 * parseBestLibs does, without isCheck, checkMsg and orders.
	 */
	public static int parseAllCount(String response,
			List<Map<String, BestLibsInfo>> list) {
		int allCount = 0;
		if (response == null) {

		} else {
			try {
				JSONObject json = new JSONObject(response);
				int result = json.optInt("result");
				if (result == 0) {
				} else {
					json = json.getJSONObject("msg");
					// allCount is read before the loop, so a JSONException from a later entry
					// still returns it, with only the earlier records added to the list.
					allCount = json.optInt("allCount");
					JSONArray array = json.getJSONArray("list");
					for (int i = 0; i < array.length(); i++) {
						JSONObject bookObject = array.getJSONObject(i);
						if (bookObject != null) {
							BestLibsInfo bestLibsInfo = new BestLibsInfo();
							Map<String, BestLibsInfo> infoMap = new HashMap<String, BestLibsInfo>();
							bestLibsInfo.setId(bookObject.optInt("id"));
							bestLibsInfo.setContent(bookObject
									.optString("content"));
							bestLibsInfo.setUserName(bookObject
									.optString("displayName"));
							bestLibsInfo.setGoodSize(bookObject
									.optInt("goodSize"));
							bestLibsInfo.setImageUrl(bookObject
									.optString("image"));
							bestLibsInfo.setInsertTime(bookObject
									.optLong("insertTime"));
							bestLibsInfo.setNumber(bookObject
									.optString("number"));
							bestLibsInfo.setPhone(bookObject.optString("phone"));
							bestLibsInfo.setSchoolId(bookObject
									.optInt("schoolId"));
							bestLibsInfo.setSchoolName(bookObject
									.optString("schoolName"));
							infoMap.put("bestLibsInfo", bestLibsInfo);
							list.add(infoMap);
						}

					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return allCount;

	}

	/**
	 * 解析详情页面返回的数据
	 */
	public static int parseDetail(String html,
			HashMap<String, StringBuffer> map) {

		// The return is 1 only when result is 1 and "msg" is an object; every other path returns
		// 0.
		int result = 0;
		html = HttpUtils2.fetchString(html);
		// When StringUtil.isEmpty reports the fetched text empty, parsing is skipped and the map
		// is left unchanged.
		if (!StringUtil.isEmpty(html)) {
			try {
				JSONObject json = new JSONObject(html);
				int resultflag = json.optInt("result");
				if (resultflag == 0) {

					// Result 0 stores only "errorMsg", and the return stays 0.
					String errorMsg = json.optString("errorMsg");
					map.put("errorMsg", new StringBuffer(errorMsg));
				} else if (resultflag == 1) {
					JSONObject jsonObject = json.optJSONObject("msg");
					if (jsonObject != null) {
						// Five text fields are stored as new StringBuffers under the key names
						// they have in the JSON; a missing field becomes an empty buffer through
						// optString.
						map.put("des",
								new StringBuffer(jsonObject.optString("des")));
						map.put("endTime",
								new StringBuffer(jsonObject.optString("endTime")));
						map.put("image",
								new StringBuffer(jsonObject.optString("image")));
						map.put("reward",
								new StringBuffer(jsonObject.optString("reward")));
						map.put("startTime",
								new StringBuffer(jsonObject
										.optString("startTime")));
						result = 1;
					} else {
						Logger2.log("lxy", "msg is null");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();

			}
		}

		return result;
	}
}
