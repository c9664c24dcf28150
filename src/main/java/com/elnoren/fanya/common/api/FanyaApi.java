/*
 * Static gateway between the app and the course server: each method builds a URL or form from its
 * arguments and from the user, site and id kept in UserPrefs, fetches the reply through HttpUtils
 * or HttpUtils2, and turns the JSON into models, mostly through JsonBeanParser. Nearly every
 * parsed reply passes through checkError, which hands it to the optional OnResponseListener and
 * reports whether it carries an "error" field. The AppConfig flags useThirdPartyLogin,
 * useApiBaseUrl and cookiesFresh are shared process-wide. getSchoolType and login set the first
 * two, and most URL builders read useApiBaseUrl to swap ServerConfig.moocBaseUrl for apiBaseUrl,
 * so the login path should run before the other calls. Loading a class runs in a chain:
 * getStudyClazzId, then resolveClazzStatus, then getCourseResult or getClazzResult, then
 * loadKnowledgeStatus. Each of these hands back a Result whose status 1 carries a model and whose
 * status 0 carries the raw response map.
 */
package com.elnoren.fanya.common.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.common.utils.HttpUtils;
import com.android.common.utils.JSONUtils;
import com.android.common.utils.LogUtils;
import com.elnoren.fanya.common.AppConfig;
import com.elnoren.fanya.common.AppConstants;
import com.elnoren.fanya.common.ServerConfig;
import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.fanya.common.model.Area;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.fanya.common.model.Discuss;
import com.elnoren.fanya.common.model.DiscussReply;
import com.elnoren.fanya.common.model.JsonBeanParser;
import com.elnoren.fanya.common.model.Knowledge;
import com.elnoren.fanya.common.model.Lesson;
import com.elnoren.fanya.common.model.LessonActive;
import com.elnoren.fanya.common.model.LessonStatus;
import com.elnoren.fanya.common.model.Site;
import com.elnoren.fanya.common.model.TeachClass;
import com.elnoren.fanya.common.model.User;
import com.elnoren.fanya.common.model.VideoTest;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.Result;
import com.gartetor.to.TDataListOld;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.Md5Utils;
import com.gartetor.util.StringUtils3;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FanyaApi {
	
	public static int requestCode = 2112;
	public static final int STATE_ONE = 1;
	public static final int STATE_TWO = 2;
	public static final int STATE_THREE = 3;
	public static final int STATE_FOUR = 4;
	public static final int STATE_FIVE = 5;
	public static final int STATE_SIX = 6;
	public static final int STATE_SEVEN = 7;
	
	/**
	 * Callback that checkError invokes with every non-null parsed reply, before the error field is
	 * looked at. The boolean it receives is the isShowLoginDialog flag passed to checkError, not a
	 * measure of network failure.
	 */
	public static interface OnResponseListener {
		public void onResponse(JSONObject json, boolean isNetWorkError);
	}

	/**
	 * Listens to the class-status requests: a server error in a response is reported through
	 * onException.
	 */
	public static interface StatusListener extends OnResponseListener {
		void onStatusRefresh(Clazz clazz, String status);

		void onException(Exception e);

		@Override
		default void onResponse(JSONObject json, boolean isNetWorkError) {
			// checkError only calls onResponse with a non-null object, so json can be read
			// directly here. optString returns an empty string when "error" is absent, so replies
			// without an error never reach onException.
			String error = json.optString("error");
			if (!TextUtils.isEmpty(error)) {
				onException(new Exception(error));
			}
		}
	}
	
	public static User login(Context context, String ucid, String pwd, String schoolId, String signString) {
		Site site = null;
		
		// Runs first on the school id the user typed, so AppConfig.useThirdPartyLogin is set for
		// that school before the branch below chooses the login path. The return value is not used
		// here.
		getSchoolType(schoolId);
		String response = null;
		
		// Third-party schools post a signed form. All other schools pass the school id and the
		// URL-encoded name and password in a GET query built from ApiUrls.loginUrl.
		if(AppConfig.useThirdPartyLogin){
			Bundle params = new Bundle();
			params.putString("schoolid", schoolId);
			params.putString("name", ucid);
			params.putString("", pwd);
			params.putString("sign",signString);
			 response = HttpUtils.httpPost("http://sso.campus.example/sso/fycaslogin",params);
		}else{
			// The one-argument URLEncoder.encode uses the platform's default charset.
			response = HttpUtils.httpGet(String.format(ApiUrls.loginUrl, schoolId,
					java.net.URLEncoder.encode(ucid), java.net.URLEncoder.encode(pwd)), null);
		}

		// A null or empty reply yields null. That is unlike a rejected login, which still yields a
		// User object.
		if(TextUtils.isEmpty(response)) {
			return null;
		}
		
		User user = null;
		try {
			JSONObject jsonObject = new JSONObject(response);
			boolean result = jsonObject.optBoolean("result");
			// On a rejected login only msg is filled on the new User, so a non-null return is not
			// by itself proof of success.
			if (!result) {
				String msg = jsonObject.optString("errorMsg");
				user = new User();
				user.msg = msg;
			} else {
				// The school id is taken from the server's reply, not from the schoolId argument.
				// optInt gives 0 when the field is missing, so "0" would then be looked up.
				String schoolfrom = "" + jsonObject.optInt("schoolid");
				site = getSchoolSite(schoolfrom);
				// The site is stored before parseUser runs, so later calls that use
				// UserPrefs.loadSite get the school the server reported.
				UserPrefs.saveSite(context, site);
				// Asks for the school type a second time, now for the server-reported school. A
				// null result makes the whole login return null even though the server accepted
				// the credentials. Otherwise useApiBaseUrl is set here, and parseUser reads it
				// right after to pick the avatar host, so this order must be kept.
				String json1 = getSchoolType(schoolfrom);
				if (json1 == null) {
					return null;
				} else if ("".equals(json1)) {
					AppConfig.useApiBaseUrl = true;
				} else {
					AppConfig.useApiBaseUrl = false;
				}
				user = parseUser(response, context);
			}
		} catch (Exception e) {
			// Any failure, including a reply that is not valid JSON, is only logged. user keeps
			// whatever value it had, which is null if nothing was assigned yet.
			LogUtils.e(e.toString(), e);
		}

		return user;
	}

	// Always reports that the user needs no update.
	public static boolean checkUser(User user) {
		return false;
	}

	/**
	 * Returns null for an empty input or a reply that fails to parse. A reply without "uid" yields
	 * a User with none of the fields below set.
	 */
	public static User parseUser(String response, Context context) {
		if (TextUtils.isEmpty(response)) {
			return null;
		}

		User user = null;
		try {
			JSONObject json = new JSONObject(response);
			user = new User();
			
			if(json.has("uid")) {
				// The raw reply is kept on the user next to the parsed fields.
				user.jsonString = response;
				user.id = JSONUtils.getString(json, "cxid");
				user.email = JSONUtils.getString(json, "email");
				user.userid = JSONUtils.getString(json, "uid");
				user.username = JSONUtils.getString(json, "uname");
				user.name = JSONUtils.getString(json, "realname");
				user.roleid = JSONUtils.getString(json, "roleid");
				user.schoolid = JSONUtils.getString(json, "schoolid");
				
				
				// The avatar format is taken from ApiUrls and its host is swapped when
				// useApiBaseUrl is set. That flag must already match this user's school, as login
				// arranges, before this runs. String.format then fills the format's placeholder
				// with the user id.
				String imageFormat = ApiUrls.avatarUrl;
				user.system = "";
				if (AppConfig.useApiBaseUrl) {
					imageFormat = imageFormat.replace(ServerConfig.moocBaseUrl, ServerConfig.apiBaseUrl);
					user.system = "";
				}
				
				user.imageurl = String.format(imageFormat,
						user.userid
						);
			}
		} catch (Exception e) {
			LogUtils.e(e.toString(), e);
			user = null;
		}

		return user;
	}

	public static ArrayList<Clazz> getClazzes(Context context, String userId,
                                              OnResponseListener listener) {

		// With no stored user, a freshly built User supplies the school id for the school-type
		// lookup.
		User user = UserPrefs.loadUser(context);
		String json1 = getSchoolType(user == null ? new User().schoolid : user.schoolid);
		// A null school type aborts the call with null. Any other result sets the process-wide
		// useApiBaseUrl flag before the URL is built.
		if (json1 == null) {
			return null;
		} else if ("".equals(json1)) {
			AppConfig.useApiBaseUrl = true;
		} else {
			AppConfig.useApiBaseUrl = false;
		}
		JsonBeanParser parser = new JsonBeanParser(Clazz.class);
		StringBuilder urlBuilder = new StringBuilder(ApiUrls.baseUrl);
		urlBuilder.append("clazz?userid=").append(userId)
				.append("&view=json")
				.append("&fields=").append("courseid,id,creatorname,name,speakername,jobfinishcount,bbsid,course.fields(creator,id,imageurl,jobcount,name,provideschool,state,teacherfactor)");
		// replace(0, moocBaseUrl.length(), ...) overwrites exactly as many leading characters as
		// moocBaseUrl has. The host swap is therefore correct only while ApiUrls.baseUrl starts
		// with ServerConfig.moocBaseUrl.
		if (AppConfig.useApiBaseUrl) {
			urlBuilder.replace(0, ServerConfig.moocBaseUrl.length(), ServerConfig.apiBaseUrl);
		}
		String response = HttpUtils.httpGet(urlBuilder.toString(), null);

		ArrayList<Clazz> clazzes = null;
		try {
			// A null reply makes the JSONObject constructor throw. The broad catch below then
			// returns null.
			JSONObject json = new JSONObject(response);
			checkError(json, context, listener);
			clazzes = (ArrayList<Clazz>) parser.parseList(json);
			if (clazzes != null)
				for (int i = clazzes.size() - 1; i >= 0; i--) {
					if (clazzes.get(i).course == null)
						clazzes.remove(i);
				}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return clazzes;
	}

	public static ArrayList<Course> getTeachCourses(Context context,
                                                    OnResponseListener listener) {

		// Resolves the school type the same way getClazzes does, then lists the courses the
		// current user teaches, each with its nested classes.
		User user = UserPrefs.loadUser(context);
		String json1 = getSchoolType(user == null ? new User().schoolid : user.schoolid);
		if (json1 == null) {
			return null;
		} else if ("".equals(json1)) {
			AppConfig.useApiBaseUrl = true;
		} else {
			AppConfig.useApiBaseUrl = false;
		}
		JsonBeanParser parser = new JsonBeanParser(Course.class);
		String userId = UserPrefs.getCurrentUserId(context);
		StringBuilder urlBuilder = new StringBuilder(ApiUrls.baseUrl);
		urlBuilder.append("course?userid=").append(userId)
				.append("&view=json").append("&isteachcourse=true")
				.append("&fields=").append("id,name,imageurl,provideschool,teacherfactor,clazz.fields(id,name,courseid,creatorname)");

		if (AppConfig.useApiBaseUrl) {
			urlBuilder.replace(0, ServerConfig.moocBaseUrl.length(), ServerConfig.apiBaseUrl);
		}
		String response = HttpUtils.httpGet(urlBuilder.toString(), null);

		ArrayList<Course> courses = null;
		try {
			JSONObject json = new JSONObject(response);
			checkError(json, context, listener);
			courses = (ArrayList<Course>) parser.parseList(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return courses;
	}

	public static ArrayList<Discuss> getDiscussList(Context context,
                                                    String clazzId, String knowledgeid, Course moocCourse,
                                                    boolean onlyDelicate, OnResponseListener listener) {

		// A null or blank knowledge id becomes "0" before it goes into the query.
		if (knowledgeid == null || "".equals(knowledgeid.trim())) {
			knowledgeid = "0";
		}
		JsonBeanParser parser = new JsonBeanParser(Discuss.class);
		StringBuilder urlBuilder = new StringBuilder(ApiUrls.baseUrl);
		// The field list comes from the Discuss bean. The %s slots appended after it are filled
		// below in this order: class id, course id, knowledge id, site id and the onlyDelicate
		// flag. Results are capped at 100 and ordered by delicate.
		urlBuilder.append("discuss?fields=")
				.append(parser.buildParamNames())
				.append("&view=json")
				.append("&clazzid=%s&courseid=%s&knowledgeid=%s&schoolid=%s&onlydelicate=%s&limit=100&order=delicate");

		String url = String.format(urlBuilder.toString(), clazzId,
				moocCourse.id, knowledgeid,
				UserPrefs.loadSite(context).id, onlyDelicate + "");

		// String.replace swaps every occurrence of moocBaseUrl in the finished URL, not just the
		// leading prefix.
		if (AppConfig.useApiBaseUrl) {
			url = url.replace(ServerConfig.moocBaseUrl, ServerConfig.apiBaseUrl);
		}


		String response = HttpUtils.httpGet(url, null);
				
		ArrayList<Discuss> discussList = null;
		try {
			JSONObject json = new JSONObject(response);
			checkError(json, context, listener);
			discussList = (ArrayList<Discuss>) parser.parseList(json);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return discussList;
	}

	/**
	 * Returns the server's boolean status. When a handler is given, the server's msg is posted as
	 * a MessageToast after any successful parse, and an ErrorToast is posted when the reply cannot
	 * be read.
	 */
	public static boolean supportDiscuss(Context context, String discussId,
                                         Handler handler, OnResponseListener listener) {
		Site site = UserPrefs.loadSite(context);
		boolean result = false;

		String url = String.format(ApiUrls.supportDiscussUrl, site.id, discussId, UserPrefs.getCurrentUserId(context));

		if (AppConfig.useApiBaseUrl) {
			url = url.replace(ServerConfig.moocBaseUrl, ServerConfig.apiBaseUrl);
		}


		String response = HttpUtils.httpGet(url, null);
		try {
			JSONObject jsonObject = new JSONObject(response);
			checkError(jsonObject, context, listener);
			result = jsonObject.optBoolean("status", false);
			String msg = jsonObject.optString("msg");
			if (handler != null) {
				handler.post(new MessageToast(context, msg));
			}
			if (result) {
				return true;
			}
		} catch (Exception e) {
			Log.w("Api", "discussSupport error!", e);
			if (handler != null) {
				handler.post(new ErrorToast(context));
			}
		}
		return false;
	}

	/**
	 * Fills replyList on the Discuss that was passed in and returns that same object. It returns
	 * null only for a null discuss or an empty reply. When parsing fails, the discuss comes back
	 * without its replies being set.
	 */
	public static Discuss getDiscussReplies(Context context, Discuss discuss, OnResponseListener listener) {
		if (discuss == null) {
			return null;
		}

		JsonBeanParser parser = new JsonBeanParser(DiscussReply.class);
		StringBuilder urlBuilder = new StringBuilder(ApiUrls.baseUrl);
		urlBuilder.append("reply?order=delicate&discussid=%s&schoolid=%s&fields=").append(parser.buildParamNames()).append("&view=json");
		String url = String.format(urlBuilder.toString(), discuss.id, UserPrefs.loadSite(context).id);

		if (AppConfig.useApiBaseUrl) {
			url = url.replace(ServerConfig.moocBaseUrl, ServerConfig.apiBaseUrl);
		}

		String response = HttpUtils.httpGet(url, null);
		if (TextUtils.isEmpty(response)) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(response);
			checkError(json, context, listener);
			discuss.replyList = parser.parseList(json);
		} catch (Exception e) {
			LogUtils.e(e.toString(), e);
		}

		return discuss;
	}

	/**
	 * Posts a new discussion as a form and returns true only when the reply's status is true.
	 */
	public static boolean postDiscuss(Context context, String userId,
                                      String moocClazzId, String moocCourseId, String title,
                                      String content, List<String> chapterIds,
                                      boolean onlydelicate, String imageUrl, OnResponseListener listener) {

		Bundle params = new Bundle();
		params.putString("schoolId", UserPrefs.loadSite(context).id);
		params.putString("userId", userId);
		params.putString("clazzId", moocClazzId);
		params.putString("moocId", moocCourseId);
		params.putString("title", title);
		params.putString("content", content);
		params.putString("", onlydelicate ? "1" : "0");
		params.putString("", imageUrl);
		params.putString("view", "json");
		// Chapter ids are sent comma-joined, for example ["12","15"] becomes "12,15". The
		// parameter is left out entirely when the list is null or empty.
		if (chapterIds != null && !chapterIds.isEmpty()) {
			String chapterIdsText = TextUtils.join(",", chapterIds);
			params.putString("chapterIds", chapterIdsText);
		}

		String url = ApiUrls.postDiscussUrl;

		if (AppConfig.useApiBaseUrl) {
			url = url.replace(ServerConfig.moocBaseUrl, ServerConfig.apiBaseUrl);
		}

		String response = HttpUtils.httpPost(url, params);
		if (TextUtils.isEmpty(response)) {
			return false;
		}
		try {
			JSONObject json = new JSONObject(response);
			checkError(json, context, listener);
			// getBoolean throws when status is missing or is not a boolean. The catch turns that
			// into false.
			if (json.getBoolean("status")) {
				return true;
			}
		} catch (Exception e) {
			LogUtils.e(e.toString(), e);
		}
		return false;
	}

	public static boolean replyDiscuss(Context context, String discussId,
                                       String rootId, String content, String moocClassId,
                                       String moocCourseId, OnResponseListener listener) {
		// Reads the stored user's roleid, so a user must be logged in before this runs.
		String tid = "".equals(UserPrefs.loadUser(context).roleid) ? "" : "";

		Bundle params = new Bundle();
		params.putString("discussId", discussId);
		params.putString("rootid", rootId);
		params.putString("content", content);
		params.putString("userId", UserPrefs.getCurrentUserId(context));
		params.putString("schoolId", UserPrefs.loadSite(context).id);
		params.putString("clazzId", moocClassId);
		params.putString("moocId", moocCourseId);
		params.putString("", tid);
		params.putString("view", "json");

		String url = ApiUrls.replyDiscussUrl;

		if (AppConfig.useApiBaseUrl) {
			url = url.replace(ServerConfig.moocBaseUrl, ServerConfig.apiBaseUrl);
		}

		String response = HttpUtils.httpPost(url, params);
		if (TextUtils.isEmpty(response)) {
			return false;
		}
		try {
			JSONObject json = new JSONObject(response);
			checkError(json, context, listener);
			if (json.getBoolean("status")) {
				return true;
			}
		} catch (Exception e) {
			LogUtils.e(e.toString(), e);
		}
		return false;
	}

	/**
	 * Returns a map whose "result" of "0" means the course cookies can be used. While fresh, it
	 * returns a synthetic map without any request. Otherwise it refreshes through the mirror or
	 * the regular endpoint, chosen by course.isMirror. cookiesFresh is one process-wide flag, so
	 * freshness gained for one course also skips the refresh for any other course until the
	 * timestamp ages out.
	 */
	public static Map<String, String> refreshCourseCookies(Context context, Course course, OnResponseListener listener) {
		SharedPreferences preferences = context.getSharedPreferences("course", Context.MODE_PRIVATE);
		long lastUpdateTime = preferences.getLong("last_update_cookie", 0);
		// Cookies are treated as stale after 30 minutes.
		if (System.currentTimeMillis() - lastUpdateTime > 1800000L) {
			AppConfig.cookiesFresh = false;
		}
		Map<String, String> cookieResultMap = new HashMap<String, String>();
		if (!AppConfig.cookiesFresh) {
			User user = UserPrefs.loadUser(context);
			if (user == null) {
				user = new User();
			}
			if (course.isMirror == 1) {
				cookieResultMap = refreshCookiesMirror(context, user.userid, listener);
			} else {
				cookieResultMap = refreshCookies(context, user.userid, listener);
			}
			// Only a result of "0" marks the cookies fresh and stores the time. A null map or any
			// other result leaves them stale, so the next call refreshes again.
			if (cookieResultMap != null && TextUtils.equals("0", cookieResultMap.get("result"))) {
				AppConfig.cookiesFresh = true;
				// commit() writes the timestamp synchronously, so it is stored before the method
				// returns.
				preferences.edit().putLong("last_update_cookie", System.currentTimeMillis()).commit();
			}
		} else {
			// The synthetic map has only "result"; it has no "response" or "code" entry.
			cookieResultMap.put("result", "0");
		}
		return cookieResultMap;
	}

	/**
	 * Fetches one course with its knowledge tree and cards. parseFirst takes the first parsed
	 * element, and any failure yields null.
	 */
	public static Course getCourseDetail(Context context, String courseId, OnResponseListener listener) {
		JsonBeanParser parser = new JsonBeanParser(Course.class);
		StringBuilder urlBuilder = new StringBuilder(ApiUrls.baseUrl);
		urlBuilder.append("course?id=").append(courseId).append("&fields=");
		urlBuilder.append("id,name,bbsid,bulletformat,mappingcourseid,imageurl,teacherfactor,unfinishedJobcount,jobcount,state,knowledge.fields(id,name,indexOrder,parentnodeid,status,layer,label,unfinishedJobcount,jobcount,card.fields(id,title,cardorder,knowledgeid))");
		urlBuilder.append("&view=json");
		if (AppConfig.useApiBaseUrl) {
			urlBuilder.replace(0, ServerConfig.moocBaseUrl.length(), ServerConfig.apiBaseUrl);
		}

		String response = HttpUtils.httpGet(urlBuilder.toString(), null);
		Course course = null;
		try {
			JSONObject jsonObject = new JSONObject(response);
			checkError(jsonObject, context, listener);
			course = (Course) parser.parseFirst(jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return course;
	}


	public static Clazz getClazzDetail(Context context, String clazzId, OnResponseListener listener, Course course) {
		if (course != null) {
			// A course with no classes must first pass loadCourse. That result is checked only for
			// null and is not used further, so course.clazzList is not refilled here.
			if (course.clazzList == null || course.clazzList.size() == 0) {
				Course newcourse = loadCourse(context, course, listener);
				if (newcourse == null)
					return null;
			}

			// With no class id given, the course's first class is used when one exists.
			if (clazzId == null) {
				if (course != null && course.clazzList != null && course.clazzList.size() > 0) {
					clazzId = course.clazzList.get(0).id;
				}
			}
		}
		JsonBeanParser parser = new JsonBeanParser(Clazz.class);
		StringBuilder urlBuilder = new StringBuilder(ApiUrls.baseUrl);
		urlBuilder.append("clazz?id=").append(clazzId).append("&fields=");
		urlBuilder.append("bbsid,id,studentcount,name,bbsid,chatid,course.fields(bbsid,id,name,knowledge.fields(id,name,parentnodeid,indexorder,layer,label,jobfinishcount,status,jobcount))");
		urlBuilder.append("&view=json");
		if (AppConfig.useApiBaseUrl) {
			urlBuilder.replace(0, ServerConfig.moocBaseUrl.length(), ServerConfig.apiBaseUrl);
		}


		String response = HttpUtils.httpGet(urlBuilder.toString(), null);
		Clazz clazz = null;
		try {
			JSONObject jsonObject = new JSONObject(response);
			// Passes true as the dialog flag, and that value is what the listener receives.
			checkError(jsonObject, context, true, listener);
			clazz = (Clazz) parser.parseFirst(jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return clazz;
	}

	/**
	 * course must be non-null: refreshCourseCookies reads course.isMirror before the null check
	 * further down. The call returns null when the cookies cannot be refreshed or the reply
	 * carries an error.
	 */
	public static Course loadCourse(Context context, Course course, OnResponseListener listener) {
		Map<String, String> cookieResultMap = refreshCourseCookies(context, course, listener);
		if (cookieResultMap == null || !TextUtils.equals("0", cookieResultMap.get("result")))
			return null;
		JsonBeanParser parser = new JsonBeanParser(Course.class);
		String userId = UserPrefs.getCurrentUserId(context);
		if (course == null)
			return null;

		String response = HttpUtils.httpGet(ApiUrls.courseDetailUrl(course.id, userId), null);

		Course resultCourse = null;
		try {
			JSONObject jsonObject = new JSONObject(response);
			// Unlike most callers of checkError, an error reply here stops parsing and returns
			// null.
			if (checkError(jsonObject, context, true, listener))
				return null;

			resultCourse = (Course) parser.parseFirst(jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultCourse;
	}

	/**
	 * Loads a class with its course, knowledge and video attachments through
	 * HttpUtils2.fetchResponseMap. Each step of the class-loading chain tags its response map with
	 * its own code: "01" here, "02" in loadKnowledgeStatus, "03" in refreshCookies, "04" in
	 * refreshCookiesMirror and "05" in getCourseResult.
	 */
	public static Result getClazzResult(Context context, String clazzId, OnResponseListener listener) {
		Result result1 = new Result();
		Map<String, String> cookieResultMap = new HashMap<>();
		JsonBeanParser parser = new JsonBeanParser(Clazz.class);
		StringBuilder urlBuilder = new StringBuilder(ApiUrls.baseUrl);
		urlBuilder.append("clazz?id=").append(clazzId).append("&fields=");
		urlBuilder.append("id,bbsid,classscore,isstart,chatid,name,state,isthirdaq,information,discuss,visiblescore,begindate,course.fields(id,name,classscore,bulletformat,imageurl,privately,teacherfactor,unfinishedJobcount,jobcount,state,knowledge.fields(id,name,indexOrder,parentnodeid,status,layer,label,begintime,attachment.fields(id,type,objectid,extension,name).type(video)))");
		urlBuilder.append("&view=json");
		if (AppConfig.useApiBaseUrl) {
			urlBuilder.replace(0, ServerConfig.moocBaseUrl.length(), ServerConfig.apiBaseUrl);
		}
		try {
			String url = urlBuilder.toString();
			cookieResultMap = HttpUtils2.fetchResponseMap(url, true);
			if (cookieResultMap != null) {
				cookieResultMap.put("code", "01");
				final String response = cookieResultMap.get("response");
				// A missing response yields status 0 with the tagged map as the data. A present
				// response is parsed into a Clazz and given status 1.
				if (response != null) {
					JSONObject jsonObject = new JSONObject(response);
					checkError(jsonObject, context, true, listener);
					Clazz clazz = (Clazz) parser.parseFirst(jsonObject);
					// These three flags are read from the top level of the reply and overwrite
					// whatever the parser set. isstart defaults to true, and information and
					// discuss default to 1, when the fields are absent.
					clazz.isstart = jsonObject.optBoolean("isstart", true);
					clazz.information = jsonObject.optInt("information", 1);
					clazz.discuss = jsonObject.optInt("discuss", 1);
					result1.setData(clazz);
					result1.setStatus(1);
				} else {
					result1.setData(cookieResultMap);
					result1.setStatus(0);
				}
			}
		} catch (Exception e) {
			// On a thrown exception, result1 is returned as constructed, with the status a new
			// Result starts with.
			e.printStackTrace();
		}
		return result1;
	}

	/**
	 * Loads a course for viewing only, with displayed knowledge nodes. It uses the same map-based
	 * fetch as getClazzResult.
	 */
	public static Result getCourseResult(Context context, String courseId, OnResponseListener listener) {
		Result result1 = new Result();

		Map<String, String> cookieResultMap = new HashMap<String, String>();
		JsonBeanParser parser = new JsonBeanParser(Course.class);
		StringBuilder urlBuilder = new StringBuilder(ApiUrls.baseUrl);
		urlBuilder.append("course?id=").append(courseId).append("&fields=");
		urlBuilder.append("id,bulletformat,name,classscore,imageurl,privately,teacherfactor,knowledge.fields(id,name,indexOrder,parentnodeid,status,layer,label,begintime).display(1)");
		urlBuilder.append("&view=json");
		if (AppConfig.useApiBaseUrl) {
			urlBuilder.replace(0, ServerConfig.moocBaseUrl.length(), ServerConfig.apiBaseUrl);
		}
		try {

			cookieResultMap = HttpUtils2.fetchResponseMap(urlBuilder.toString(), true);
			if (cookieResultMap != null) {
				cookieResultMap.put("code", "05");
				final String response = cookieResultMap.get("response");
				// Here an empty response also counts as missing, whereas getClazzResult checks
				// only for null.
				if (!TextUtils.isEmpty(response)) {
					JSONObject jsonObject = new JSONObject(response);
					checkError(jsonObject, context, true, listener);
					Course course = (Course) parser.parseFirst(jsonObject);
					// canStudy is set to false, which later sends loadKnowledgeStatus down its
					// view-only branch.
					course.canStudy = false;
					result1.setData(course);
					result1.setStatus(1);
				} else {
					result1.setData(cookieResultMap);
					result1.setStatus(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result1;
	}

	/**
	 * Sets the exam and work flags on clazz.course, each defaulting to false. It returns "success"
	 * when they are set, or null on an error reply or a failure.
	 */
	public static String checkExam(Context context, Clazz clazz, OnResponseListener listener) {
		String responseString = null;
		String response = HttpUtils.httpGet(String.format(ApiUrls.clazzExamUrl(), clazz.id), null);
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (!checkError(jsonObject, context, true, listener)) {
				clazz.course.showExam = jsonObject.optBoolean("exam", false);
				clazz.course.showWork = jsonObject.optBoolean("work", false);
				responseString = "success";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseString;
	}

	public static String checkThesis(Context context, Clazz clazz, OnResponseListener listener) {
		String responseString = null;
		try {
			String response = HttpUtils.httpGet(String.format(ApiUrls.clazzThesisUrl(), clazz.id), null);

			JSONObject jsonObject = new JSONObject(response);
			// The else below binds to the inner if, so an error reply leaves clazz.showThesis
			// unchanged and returns null.
			if (!checkError(jsonObject, context, true, listener))
				if (jsonObject.optInt("result") == 1) {
					clazz.showThesis = true;
					responseString = "success";
				} else {
					clazz.showThesis = false;
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseString;
	}

	/**
	 * The return value is either a class id or one of the marker words that resolveClazzStatus
	 * reads. A null reply gives "look" when no class id was passed and "study" otherwise. An error
	 * reply gives "". An empty data array gives "noClazz". Otherwise it is the clazzid of the
	 * first entry.
	 */
	public static String getStudyClazzId(Context context, String clazzId, String courseId, OnResponseListener listener) {

		String userId = UserPrefs.getCurrentUserId(context);
		String response = HttpUtils.httpGet(String.format(ApiUrls.lessonStudyUrl(), courseId, clazzId, userId), null);
		if (response == null) {
			if (clazzId == null)
				return "look";
			return "study";
		}
		String id = "";
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (checkError(jsonObject, context, true, listener))
				return "";

			JSONArray jsonArray = jsonObject.optJSONArray("data");
			if (jsonArray.length() == 0) {
				id = "noClazz";
				return "noClazz";
			}

			jsonObject = jsonArray.getJSONObject(0);
			id = jsonObject.optString("clazzid");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * Turns the marker words from getStudyClazzId into a loaded Result. "noClazz" and "look" load
	 * the course in view-only form. "error" yields status 0 with no data. Any other value loads
	 * that class for study.
	 */
	public static Result resolveClazzStatus(Context context, Clazz clazz, String clazzId, OnResponseListener listener) throws Exception {
		if ("noClazz".equals(clazzId) || "look".equals(clazzId)) {
			// A status 0 result from getCourseResult is passed back untouched, still holding its
			// tagged map.
			Result result = getCourseResult(context, clazz.course.id, listener);
			if (result.getStatus() == 0) {
				return result;
			}
			clazz.course = (Course) result.getData();
			clazz.course.justSeeStatus();
			result.setData(clazz);
			return result;
		} else if ("error".equals(clazzId)) {
			Result result = new Result();
			result.setStatus(0);
			return result;
		} else {
			boolean showReport = false;
			// "study" means the passed clazz's own id is used and hasSign stays false. A real
			// class id sets hasSign to true.
			if ("study".equals(clazzId)) {
				showReport = false;
				clazzId = clazz.id;
			} else {
				showReport = true;
			}

			Result result = getClazzResult(context, clazzId, listener);
			if(result.getStatus()!=0) {
				Clazz c = (Clazz) result.getData();
				// Marking the course studyable sends loadKnowledgeStatus down its job-count
				// branch.
				c.course.canStudy = true;
				c.hasSign = showReport;
				// Both branches end in loadKnowledgeStatus. A class whose state is not 1 first
				// sends a statistics log through setStatLog.
				if (c.state == 1) {
					result = loadKnowledgeStatus(context, c, listener);
				} else {
					setStatLog(context, c.course.id, c.id, listener);
					result = loadKnowledgeStatus(context, c, listener);
				}

			}
			return result;
		}
	}

	/**
	 * Has three outcomes. A course that cannot be studied gets justSeeStatus. A class that has not
	 * started gets closeStatus. Otherwise each chapter's job counts are fetched and calShowStatus
	 * is applied. Status 1 carries the clazz; status 0 carries either a server message or the
	 * tagged response map.
	 */
	public static Result loadKnowledgeStatus(Context context, Clazz clazz, OnResponseListener listener) {
		Result result = new Result();
		Map<String, String> cookieResultMap = null;
		if (clazz.course.canStudy) {
			if (!clazz.isstart) {
				clazz.course.closeStatus();
				result.setData(clazz);
				result.setStatus(1);
			} else {
				StringBuilder sb = new StringBuilder();
				// Builds a comma list of chapter ids, skipping null entries. For example, ids 11
				// and 12 give "11,12,", and the trailing comma is removed below to give "11,12".
				for (Knowledge k : clazz.course.chapterList) {
					if (k != null)
						sb.append(k.id).append(",");
				}

				// With no chapter ids or no logged-in user, the class is returned as status 1
				// without any job counts.
				if (sb == null || !UserPrefs.hasLoggedInUser(context) || sb.length() <= 0) {
					result.setStatus(1);
					result.setData(clazz);

				} else {
					sb.deleteCharAt(sb.length() - 1);
					long currentTime = System.currentTimeMillis();
					// This URL starts from ServerConfig.moocBaseUrl rather than ApiUrls.baseUrl,
					// so the prefix swap depends only on ServerConfig.
					StringBuilder urlBuilder = new StringBuilder(ServerConfig.moocBaseUrl);
					urlBuilder.append("job/myjobsnodesmap");
					if (AppConfig.useApiBaseUrl) {
						urlBuilder.replace(0, ServerConfig.moocBaseUrl.length(), ServerConfig.apiBaseUrl);
					}
					Bundle params = new Bundle();
					params.putString("userid", UserPrefs.getCurrentUserId(context));
					params.putString("clazzid", clazz.id);
					params.putString("courseid", clazz.course.id);
					params.putString("time", String.valueOf(currentTime));
					params.putString("nodes", sb.toString());
					params.putString("view", "json");
					cookieResultMap = HttpUtils.httpPostMap(urlBuilder.toString(), params);
					// The response is read before the "02" tag is added, so the tag appears only
					// on the map handed back when the reply is empty.
					String response = cookieResultMap.get("response");
					cookieResultMap.put("code", "02");
					try {
						if (!TextUtils.isEmpty(response)) {
							JSONObject jsonObject = new JSONObject(response);
							checkError(jsonObject, context, true, listener);
							String msg = jsonObject.optString("msg", null);
							// A "msg" field in the reply marks a refusal: its text becomes the
							// Result message with status 0.
							if (msg != null) {
								result.setMessage(msg);
								result.setStatus(0);
							} else {
								// The reply is an object keyed by knowledge id. The unfinished
								// count, click count and open-lock flag each default to 0 when
								// missing.
								for (Knowledge knowledge : clazz.course.chapterList) {
									JSONObject nodeJsonObject = jsonObject.optJSONObject(knowledge.id);
									knowledge.jobUnfinishedCount = nodeJsonObject.optInt("unfinishcount", 0);
									knowledge.clickcount = nodeJsonObject.optInt("clickcount", 0);
									knowledge.openlock = nodeJsonObject.optInt("openlock", 0);
								}
								clazz.course.calShowStatus(clazz);
								result.setStatus(1);
								result.setData(clazz);
							}

						} else {
							result.setStatus(0);
							result.setData(cookieResultMap);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			clazz.course.justSeeStatus();
			result.setData(clazz);
			result.setStatus(1);
		}
		return result;
	}

	/**
	 * Returns true when the node's openlock is non-zero, or when openlock is 0 and unfinishcount
	 * is exactly 0. For example, openlock 0 with unfinishcount 2 gives false. A missing
	 * unfinishcount defaults to -1, which also gives false, as do an empty reply and an error
	 * reply.
	 */
	public static boolean isChapterUnlocked(Context context, String knowledgeid, OnResponseListener listener, Course course, Clazz clazz) {
		boolean baseStatus = false;
		StringBuilder urlBuilder = new StringBuilder(ServerConfig.moocBaseUrl);
		urlBuilder.append("job/myjobsnodesmap?nodes=").append(knowledgeid)
				.append("&userid=").append(UserPrefs.getCurrentUserId(context))
				.append("&clazzid=").append(clazz == null ? "" : clazz.id)
				.append("&courseid=").append(course.id)
				.append("&view=json");
		if (AppConfig.useApiBaseUrl) {
			urlBuilder.replace(0, ServerConfig.moocBaseUrl.length(), ServerConfig.apiBaseUrl);
		}

		String response = HttpUtils.httpGet(urlBuilder.toString(), null);
		try {
			if (!StringUtils3.isEmpty(response)) {
				JSONObject nodeMapJsonObject = new JSONObject(response);
				if (checkError(nodeMapJsonObject, context, listener))
					return false;

				JSONObject nodeJsonObject = nodeMapJsonObject.optJSONObject(knowledgeid);
				if (nodeJsonObject.optInt("openlock") == 0) {
					baseStatus = nodeJsonObject.optInt("unfinishcount", -1) == 0;
				} else {
					baseStatus = true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return baseStatus;
	}

	/**
	 * Fetches one knowledge node using the parser's extended field list from
	 * buildParamNames(true). It returns null when the reply is empty or cannot be parsed.
	 */
	public static Knowledge getKnowledge(Context context, String knowledgeid, OnResponseListener listener, Course course) {
		Knowledge knowledge = null;
		JsonBeanParser parser = new JsonBeanParser(Knowledge.class);

		StringBuilder urlBuilder = new StringBuilder(ApiUrls.baseUrl);

		urlBuilder.append("knowledge?id=").append(knowledgeid).append("&courseid=").append(course.id)
				.append("&fields=").append(parser.buildParamNames(true)).append("&view=json");
		if (AppConfig.useApiBaseUrl) {
			urlBuilder.replace(0, ServerConfig.moocBaseUrl.length(), ServerConfig.apiBaseUrl);
		}

		String response = HttpUtils.httpGet(urlBuilder.toString(), null);
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject json = new JSONObject(response);
				checkError(json, context, true, listener);
				knowledge = (Knowledge) parser.parseFirst(json);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return knowledge;
	}

	/**
	 * Reads the "citys" array. An empty array, an empty reply or a failure all give null.
	 */
	public static List<Area> getAreas() {
		JsonBeanParser parser = new JsonBeanParser(Area.class);
		String response = HttpUtils.httpGet(ApiUrls.areasUrl, null);
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject jo = new JSONObject(response);
				JSONArray ja = jo.optJSONArray("citys");
				if (ja.length() == 0) {
					return null;
				}
				return parser.parseArray(ja);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Lists the school sites for a province and city from the "froms" array. It returns null when
	 * the reply cannot be parsed.
	 */
	public static ArrayList<Site> getSites(String province, String city) {
		ArrayList<Site> sites = null;
		JsonBeanParser parser = new JsonBeanParser(Site.class);
		String response = HttpUtils.httpGet(
				String.format(ApiUrls.schoolSitesUrl, province, city), null);
		try {
			JSONObject json = new JSONObject(response);
			sites = (ArrayList<Site>) parser.parseArray(json
					.optJSONArray("froms"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sites;
	}

	public static Site getSchoolSite(String fid) {
		JsonBeanParser parser = new JsonBeanParser(Site.class);

		// The school id is sent together with its MD5 digest.
		String md5 = Md5Utils.md5(fid + "");
		String response = HttpUtils.httpGet(
				String.format(ApiUrls.schoolInfoUrl, fid, md5), null);
		Site site = null;
		try {
			JSONObject json = new JSONObject(response);
			site = new Site();
			String status = json.optString("status");
			// Any status other than success still returns a Site, just with its id, name and pid
			// unset.
			if ("success".equals(status)) {
				site.id = json.optString("schoolid");
				site.name = json.optString("name");
				site.pid = json.optString("pid");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return site;
	}

	/**
	 * Returns the raw reply, or null when the reply carries an error. A reply that fails to parse
	 * is returned as it came.
	 */
	public static String validateLogin(Context context, String name,
                                       String password, String obj, String version,
                                       String domain, OnResponseListener listener) {
		String url = String.format(
				ApiUrls.loginCheckUrl(), name, password, obj, version,
				UserPrefs.getCurrentUserId(context), domain);
		if (AppConfig.useApiBaseUrl) {
			url = url.replace(ServerConfig.moocBaseUrl, ServerConfig.apiBaseUrl);
		}
		String response = HttpUtils.httpGet(url, null);
		try {
			JSONObject json = new JSONObject(response);
			if (checkError(json, context, listener))
				response = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Returns null when no user id is stored or the reply carries an error. Otherwise it returns
	 * the raw reply.
	 */
	public static String getUserStatus(Context context, String time,
                                       String sign, String version, OnResponseListener listener) {
		String response = null;
		String userid = UserPrefs.getCurrentUserId(context);
		if (!TextUtils.isEmpty(userid)) {
			String url = String.format(
					ApiUrls.sessionCheckUrl(), version, userid, time, sign);
			if (AppConfig.useApiBaseUrl) {
				url = url.replace(ServerConfig.moocBaseUrl, ServerConfig.apiBaseUrl);
			}
			response = HttpUtils.httpGet(url, null);
			try {
				JSONObject json = new JSONObject(response);
				if (checkError(json, context, true, listener))
					response = null;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return response;
	}

	/**
	 * Returns the "version" field only when status is true. A missing user id, a false status or a
	 * failure all give null.
	 */
	public static String getAppVersion(Context context, OnResponseListener listener) {
		String response = null;
		String userid = UserPrefs.getCurrentUserId(context);
		if (userid == null || "".equals(userid.trim())) {
			return response;
		}
		String url = ApiUrls.appVersionUrl(userid);
		response = HttpUtils.httpGet(url, null);

		try {
			JSONObject json = new JSONObject(response);
			checkError(json, context, listener);
			boolean status = json.optBoolean("status", false);
			if (status) {
				return json.optString("version");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns null when no user is stored, the reply carries an error or parsing fails. selected
	 * defaults to true when status is absent.
	 */
	public static SyncState getSyncState(Context context, String moocCourseId,
                                         OnResponseListener listener) {
		SyncState syncState = null;
		String userid = UserPrefs.getCurrentUserId(context);
		if (userid == null || "".equals(userid.trim())) {
			return syncState;
		}
		syncState = new SyncState();
		String response = HttpUtils.httpGet(
				ApiUrls.syncStateUrl(userid, moocCourseId), null);

		try {
			JSONObject json = new JSONObject(response);
			if (checkError(json, context, listener))
				return null;

			syncState.selected = json.optBoolean("status", true);
			syncState.label = json.optString("");
		} catch (Exception e) {
			e.printStackTrace();
			syncState = null;
		}

		return syncState;
	}

	/** The statistics page of a group: group id, puid, uid and page type go into it. */
	public static String groupStatisticsUrl() {
		return ApiUrls.groupStatisticsUrl();
	}

	/** Gives the lesson a new name; the state carries the server's status and message. */
	public static SyncState createFolder(Context context, String lessonId, String name,
                                         OnResponseListener listener) {
		SyncState syncState = new SyncState();
		String response = HttpUtils.httpGet(String.format(ApiUrls.renameLessonUrl(), lessonId,
				java.net.URLEncoder.encode(name)), null);
		try {
			JSONObject json = new JSONObject(response);
			// Success requires both that the reply carries no error and that status is true.
			syncState.success = !checkError(json, context, listener) && json.optBoolean("status");
			syncState.message = json.optString("msg");
		} catch (Exception e) {
			e.printStackTrace();
			// A reply that cannot be read leaves success at its default and sets a fixed failure
			// message.
			syncState.message = "重命名失败";
		}
		return syncState;
	}

	/**
	 * The id of this client's cached course session, or null when the user is not signed in or
	 * the server answers with an error.
	 */
	public static String fetchCacheId(Context context, OnResponseListener listener) {
		String userid = UserPrefs.getCurrentUserId(context);
		if (userid == null || "".equals(userid.trim())) {
			return null;
		}
		String response = HttpUtils.httpGet(ApiUrls.cacheIdUrl(userid), null);
		try {
			JSONObject json = new JSONObject(response);
			if (checkError(json, context, listener))
				return null;
			// optString returns an empty string, not null, when "cacheid" is absent.
			return json.optString("cacheid");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The script data of one card of a chapter, put into the card page as it is; null when it
	 * cannot be fetched.
	 */
	public static String getCardData(Context context, String clazzId, String courseId, String knowledgeId,
			String cardId, String control, OnResponseListener listener) {
		return HttpUtils.httpGet(ApiUrls.cardDataUrl(clazzId, courseId, knowledgeId, cardId, control), null);
	}

	/**
	 * Posts the phone and address, sending the username argument as userid. It returns null for an
	 * empty reply, "success" or "fault" according to status, and an empty string when the reply
	 * fails to parse.
	 */
	public static String updateAddress(Context context, String phone,
                                       String address, String username, OnResponseListener listener) {
		Bundle params = new Bundle();
		params.putString("userid", username);
		params.putString("phone", phone);
		params.putString("address", address);
		params.putString("view", "json");
		String response = null;
		String url = ApiUrls.updateAddressUrl();
		if (AppConfig.useApiBaseUrl) {
			url = url.replace(ServerConfig.moocBaseUrl, ServerConfig.apiBaseUrl);
		}
		response = HttpUtils.httpPost(url, params);
		if (TextUtils.isEmpty(response)) {
			return null;
		} else {
			try {
				JSONObject json = new JSONObject(response);
				checkError(json, context, listener);
				return json.optBoolean("status") ? "success" : "fault";
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("", e.toString());
			}
		}

		return "";
	}

	/**
	 * Sends a statistics log for a course and class. It returns null when no user id is stored or
	 * the reply carries an error; otherwise it returns the raw reply.
	 */
	public static String setStatLog(Context context, String moocCourseId, String moocClassId,
                                    OnResponseListener listener) {
		String response = null;
		String uid = UserPrefs.getCurrentUserId(context);

		if (uid == null || "".equals(uid.trim())) {
			return response;
		}

		String encode = HttpUtils.getEncode();
		String url = String
				.format("http://stat.campus.example/log/setlog?uid=%s&courseId=%s&classId=%s&encode=%s&view=json",
						uid, moocCourseId, moocClassId, encode);

		// With the API base in use, the whole stat URL comes from ApiUrls.statUrl rather than from
		// a host swap.
		if (AppConfig.useApiBaseUrl) {
			url = ApiUrls.statUrl(uid, moocCourseId, moocClassId, encode);
		}
		response = HttpUtils.httpGet(url, null);
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (checkError(jsonObject, context, true, listener))
				return null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Downloads the subtitle file of a media id into the subtitles folder and returns its path;
	 * "yanzhengma" when the server asks for a verification code, null on failure.
	 */
	public static String fetchVideoFileUrl(Context context, String mid, OnResponseListener listener) {
		return downloadFile(context, String.format(ApiUrls.getSubtitleApi(), mid), listener);
	}

	/**
	 * Posts a quiz answer (memberinfo and answerContent) to the answer address; "success" when
	 * the server accepts it, else its message or null.
	 */
	public static String submitAnswer(Context context, String url, String memberInfo, String answer,
                                      OnResponseListener listener) {
		Bundle params = new Bundle();
		params.putString("memberinfo", memberInfo);
		params.putString("answerContent", answer);
		String response = HttpUtils.httpPost(url, params);
		if (TextUtils.isEmpty(response)) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(response);
			if (checkError(json, context, listener)) return null;
			return json.optBoolean("status") || json.optInt("result") == 1 ? "success" : json.optString("msg", null);
		} catch (Exception e) {
			LogUtils.e(e.toString(), e);
		}
		return null;
	}

	public static String downloadImage(Context context, String puid,
                                       OnResponseListener listener) {
		return downloadFile(context, String.format(ApiUrls.fetchImageUrl(), puid), listener);
	}

	/**
	 * Shared by the subtitle and image downloads, and both write into AppConstants.subtitlesDir.
	 * The listing reply is parsed as an object only for the error check. A JSON array fails that
	 * parse, leaves jsonObject null and so passes the check, and is then parsed again as an array.
	 */
	private static String downloadFile(Context context, String url, OnResponseListener listener) {
		String retString = null;
		if (AppConfig.useApiBaseUrl) {
			url = url.replace(ServerConfig.moocBaseUrl, ServerConfig.apiBaseUrl);
		}
		final String response = HttpUtils.httpGet(url, null);
		if (TextUtils.isEmpty(response)) {
			return retString;
		}
		try {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (checkError(jsonObject, context, true, listener)) return "yanzhengma";

			JSONArray jsonArray = new JSONArray(response);
			// Only the first entry's "url" is downloaded.
			JSONObject json = jsonArray.optJSONObject(0);
			String fileUrl = json.optString("url");
			// The file name is the text after the last slash, for example a URL ending in
			// /sub/a12.srt gives "a12.srt".
			final String fileName = fileUrl.substring(fileUrl
					.lastIndexOf("/") + 1);
			URL url2 = new URL(fileUrl);
			HttpURLConnection conection = null;
			conection = (HttpURLConnection) url2.openConnection();
			conection.setRequestMethod("GET");
			// Only a 5-second connect timeout is set; no read timeout is set.
			conection.setConnectTimeout(1000 * 5);
			InputStream inputStream = null;
			inputStream = conection.getInputStream();

			FileOutputStream fileOutputStream = null;
			try {

				// mkdir creates only the last directory level, so the parent of subtitlesDir must
				// already exist.
				if (!AppConstants.subtitlesDir.exists()) {
					AppConstants.subtitlesDir.mkdir();
				}
				String storageDir = AppConstants.subtitlesDir
						.getAbsolutePath();
				String file = storageDir + "/" + fileName;
				File recordFile = new File(file);
				if (!recordFile.exists()) {
					recordFile.createNewFile();
				}
				// An existing file with the same name is overwritten from its start.
				fileOutputStream = new FileOutputStream(recordFile);
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = inputStream.read(buffer)) != -1) {
					fileOutputStream.write(buffer, 0, len);
				}

				retString = file;
			} finally {
				fileOutputStream.close();
				inputStream.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure in the request, the parse or the copy returns null.
			retString = null;
		}
		return retString;
	}

	/**
	 * Posts a note for user id, sending the url argument as content. A null or empty reply returns
	 * null. A status of true also deletes the local file at path. Both status outcomes return the
	 * same value, so success shows only through that deletion.
	 */
	public static String uploadNote(String url, String id, String path) {
		String response = null;
		Bundle params = new Bundle();
		params.putString("userid", id);
		params.putString("url", "");
		params.putString("content", url);
		params.putString("title", "");
		String retString = null;
		String urlString = ApiUrls.uploadNoteUrl();
		if (AppConfig.useApiBaseUrl) {
			urlString = urlString.replace(ServerConfig.moocBaseUrl, ServerConfig.apiBaseUrl);
		}
		response = HttpUtils.httpPost(urlString, params);
		if (TextUtils.isEmpty(response)) {
			return null;
		} else {
			JSONObject json;
			try {
				json = new JSONObject(response);
				Boolean status = json.optBoolean("status");
				if (status) {
					retString = "";
					File file = new File(path);
					file.delete();
				} else {
					retString = "";
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("", e.toString());
			}
		}
		return retString;
	}

	/**
	 * Expects the reply to be a JSON array; an object reply is used only for the error check. The
	 * "datas" arrays of every entry whose style is QUIZ are merged into one list.
	 */
	public static TDataListOld<VideoTest> getVideoTests(Context context, String url, OnResponseListener listener) {

		JsonBeanParser parser = new JsonBeanParser(VideoTest.class);
		String response = null;

		response = HttpUtils.httpGet(url, null);
		TDataListOld<VideoTest> dataList = new TDataListOld<>();
		if (TextUtils.isEmpty(response)) {
			return null;
		}
		try {
			JSONObject json = null;
			try {
				json = new JSONObject(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (checkError(json, context, true, listener)) {
				// An error reply returns a list marked failed rather than null. null is kept for
				// an empty reply or a failure.
				dataList.setResult(false);
				return dataList;
			}
			JSONArray jsona = new JSONArray(response);

			List<VideoTest> list = new ArrayList<>();
			for (int i = 0; i < jsona.length(); i++) {
				json = jsona.optJSONObject(i);
				if ("QUIZ".equals(json.optString("style"))) {
					JSONArray datas = json.optJSONArray("datas");
					list.addAll(parser.parseArray(datas));
				}
			}
			dataList.setData(list);
			dataList.setResult(true);
			return dataList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns null only when the reply fails to parse, and login and the class and course lookups
	 * abort on null. An empty reply leaves useThirdPartyLogin unchanged. A reply with a domain
	 * object sets the flag to true only when oauth is "third".
	 */
	public static String getSchoolType(String schoolId) {
		String retString = null;
		String url = String.format("http://www.campus.example/schoolapi/stype?fid=%s", schoolId);
		String response;
		response = HttpUtils.httpGet(url, null);
		if (TextUtils.isEmpty(response)) {
			retString = "";
		} else {
			try {

				JSONObject json = new JSONObject(response);
				JSONObject domain = json.optJSONObject("domain");
				if (domain == null) {
					retString = "";
				} else {
					String mooc = domain.optString("mooc");
					String oauth = domain.optString("oauth");
					if ("third".equals(oauth)) {
						AppConfig.useThirdPartyLogin = true;
					} else {
						AppConfig.useThirdPartyLogin = false;
					}
					if ("".equals(mooc)) {
						retString = "";
					} else {
						retString = "";
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return retString;
	}

	public static boolean checkError(JSONObject json, Context context, OnResponseListener listener) {
		return checkError(json, context, false, listener);
	}

	/**
	 * A null json is never an error and the listener is not called for it. Otherwise the listener
	 * sees every reply first, and any non-empty "error" value counts as an error.
	 */
	public static boolean checkError(JSONObject json, Context context, boolean isShowLoginDialog,
                                     OnResponseListener listener) {
		boolean isError = false;
		if (json != null) {
			if (listener != null) {
				listener.onResponse(json, isShowLoginDialog);
			}
			String errorString = json.optString("error");
			if (!TextUtils.isEmpty(errorString)) {
				isError = true;
			}
		}
		return isError;
	}

	/**
	 * Appends one unencoded query parameter, for example url "x" with "a" and "1" gives "x?a=1".
	 * It returns an empty string when "success" is true and null otherwise.
	 */
	public static String checkSuccess(Context context, String param1, String param1value, String url,
                                      OnResponseListener listener) {
		String response = null;
		url = url + "?" + param1 + "=" + param1value;
		 response = HttpUtils.httpGet(url, null);
		try {
			JSONObject json = new JSONObject(response);
			checkError(json, context, listener);
			Boolean success = json.optBoolean("success");
			if (success) return "";
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 刷新教学镜像cookie
	 */
	public static Map<String, String> refreshCookiesMirror(Context context, String userid, OnResponseListener listener) {
		// Copies the server's "status" string straight into "result", so only a status of "0"
		// counts as fresh in refreshCourseCookies. An empty response gives "1". The userid
		// argument is not sent.
		Map<String, String> cookieResultMap = null;
		String url = ApiUrls.mirrorCookieUrl();
		try {
			cookieResultMap = HttpUtils2.fetchResponseMap(url, true);
			if (cookieResultMap != null) {
				cookieResultMap.put("code", "04");
				final String response = cookieResultMap.get("response");
				if (TextUtils.isEmpty(response)) {
					cookieResultMap.put("result", "1");
				} else {
					JSONObject jsonObject = new JSONObject(response);
					checkError(jsonObject,context,listener);
					String result = jsonObject.optString("status");
					cookieResultMap.put("result", result);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cookieResultMap;
	}

	/**
	 * Maps the reply's boolean "result" onto the map's "result" in reverse: true becomes "0",
	 * meaning success to refreshCourseCookies, and false or an empty response becomes "1".
	 */
	public static Map<String, String> refreshCookies(Context context, String userid, OnResponseListener listener) {
		Map<String, String> cookieResultMap = null;
		String url = ApiUrls.cookieUrl();
		try {
			cookieResultMap = HttpUtils2.fetchResponseMap(url, true);
			if (cookieResultMap != null) {
				cookieResultMap.put("code", "03");
				final String response = cookieResultMap.get("response");
				if (TextUtils.isEmpty(response)) {
					cookieResultMap.put("result", "1");
				} else {
					JSONObject jsonObject = new JSONObject(response);
					checkError(jsonObject,context,listener);
					boolean result = jsonObject.optBoolean("result");
					if (result) {
						cookieResultMap.put("result", "0");
					} else {
						cookieResultMap.put("result", "1");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cookieResultMap;
	}

	/**
	 * Returns null when course is null, the reply carries an error or anything fails. With status
	 * 1, the list is built and msg holds mastSort. With any other status, msg holds the server's
	 * messages.
	 */
	public static TDataListOld<TeachClass> getTeachClasses(Context context, String schoolId, OnResponseListener listener, Course course) {
		TDataListOld<TeachClass> dataList = new TDataListOld<>();
		List<TeachClass> list = new ArrayList<>();
		String response;
		if (course != null) {
			String ttUlr = String.format(ApiUrls.teachClassUrl(), schoolId, course.id);
			response = HttpUtils.httpGet(ttUlr, null);
			try {
				JSONObject jsonObject = new JSONObject(response);
				if (!checkError(jsonObject, context, true, listener)) {
					int state = jsonObject.optInt("status");
					String msg = jsonObject.optString("messages");
					String mastSort = jsonObject.optString("mastSort");
					if (state == 1) {
						dataList.setResult(true);
						dataList.setMsg(mastSort);
						JSONArray jsonArray = jsonObject.optJSONArray("data");
						JSONObject jObject;
						for (int i = 0; i < jsonArray.length(); i++) {
							jObject = jsonArray.optJSONObject(i);
							TeachClass teachClass = new TeachClass();
							teachClass.id = jObject.optString("");
							teachClass.name = jObject.optString("name");
							teachClass.url = jObject.optString("url");
							list.add(teachClass);
						}
						dataList.setData(list);
					} else {
						dataList.setResult(false);
						dataList.setMsg(msg);
					}
					return dataList;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}


	/**
	 * Always returns a SyncState. When the reply carries an error or cannot be read, it keeps its
	 * default fields. selected follows status 1 and label holds the messages text.
	 */
	public static SyncState getTeachClassState(Context context, String courseId, OnResponseListener listener) {
		SyncState synStatete = new SyncState();
		String response;
		String ttUlr = String.format(ApiUrls.teachClassInfoUrl(), courseId);
		response = HttpUtils.httpGet(ttUlr, null);
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (!checkError(jsonObject, context, true, listener)) {
				int state = jsonObject.optInt("status");
				String msg = jsonObject.optString("messages");
				if (state == 1) {
					synStatete.selected = true;
				} else {
					synStatete.selected = false;
				}
				synStatete.label = msg;
				return synStatete;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return synStatete;
	}

	/**
	 * Same shape as getTeachClasses but for the current user's lessons in a course.
	 */
	public static TDataListOld<Lesson> getLessons(Context context, OnResponseListener listener, Course course) {
		TDataListOld<Lesson> dataList = new TDataListOld<>();
		String userid = UserPrefs.getCurrentUserId(context);
		String response;
		List<Lesson> list = new ArrayList<>();
		if (course != null) {
			String ttUlr = String.format(ApiUrls.lessonListUrl(), userid, course.id);
			response = HttpUtils.httpGet(ttUlr, null);
			try {
				JSONObject jsonObject = new JSONObject(response);
				if (!checkError(jsonObject, context, true, listener)) {
					int state = jsonObject.optInt("status");
					String msg = jsonObject.optString("messages");
					String mastSort = jsonObject.optString("mastSort");
					if (state == 1) {
						dataList.setResult(true);
						dataList.setMsg(mastSort);
						JSONArray jsonArray = jsonObject.optJSONArray("data");
						JSONObject jObject;
						for (int i = 0; i < jsonArray.length(); i++) {
							jObject = jsonArray.optJSONObject(i);
							Lesson lesson = new Lesson();
							lesson.id = jObject.optString("");
							lesson.name = jObject.optString("name");
							lesson.url = jObject.optString("url");
							list.add(lesson);
						}
						dataList.setData(list);
					} else {
						dataList.setMsg(msg);
						dataList.setResult(false);
					}
					return dataList;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static TDataListOld<Lesson> getSingleLesson(Context context, String knowledgeID, OnResponseListener listener, Course course) {
		TDataListOld<Lesson> dataList = new TDataListOld<Lesson>();
		User user;
		// The stored user must exist: its user id and school id fill the lesson detail URL.
		user = UserPrefs.loadUser(context);
		String response;
		List<Lesson> list = new ArrayList<Lesson>();
		if (course != null) {
			String ttUlr = String.format(ApiUrls.lessonDetailUrl(), user.userid, course.id, knowledgeID, user.schoolid);
			response = HttpUtils.httpGet(ttUlr, null);
			try {
				JSONObject jsonObject = new JSONObject(response);
				if (!checkError(jsonObject, context, true, listener)) {
					int state = jsonObject.optInt("status");
					String msg = jsonObject.optString("messages");
					String mastSort = jsonObject.optString("mastSort");
					if (state == 1) {
						dataList.setResult(true);
						dataList.setMsg(mastSort);
						// Here "data" is a single object, so the list holds at most one lesson.
						JSONObject jObject = jsonObject.optJSONObject("data");
						Lesson lesson = new Lesson();
						lesson.id = jObject.optString("");
						lesson.name = jObject.optString("name");
						lesson.url = jObject.optString("url");
						list.add(lesson);
						dataList.setData(list);
					} else {
						dataList.setResult(false);
						dataList.setMsg(msg);
					}
					return dataList;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * selected is true only for status 1, and label holds the messages text. When the reply
	 * carries an error, the default state is returned.
	 */
	public static SyncState getLessonState(Context context, String siteId, OnResponseListener listener) {
		SyncState state = new SyncState();
		String url = String.format(ApiUrls.teachClassStatusUrl(), siteId);
		String response = HttpUtils.httpGet(url, null);
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (!checkError(jsonObject, context, true, listener)) {
				int status = jsonObject.optInt("status");
				String messages = jsonObject.optString("messages");
				if (status == 1) {
					state.selected = true;
				} else {
					state.selected = false;
				}
				state.label = messages;
				return state;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	}

	/** Deletes a teaching class; selected is true when the server reports status 1. */
	public static SyncState deleteTeachClass(Context context, String classId, OnResponseListener listener) {
		return deleteById(context, ApiUrls.getTeachClassDeleteUrl(), classId, listener);
	}

	/** Deletes a lesson; selected is true when the server reports status 1. */
	public static SyncState deleteLesson(Context context, String lessonId, OnResponseListener listener) {
		return deleteById(context, ApiUrls.getDeleteLessonUrl(), lessonId, listener);
	}

	/**
	 * Shared by both deletes. The format takes the id as its only argument, and an error reply
	 * leaves the state at its defaults.
	 */
	private static SyncState deleteById(Context context, String urlFormat, String id, OnResponseListener listener) {
		SyncState state = new SyncState();
		String response = HttpUtils.httpGet(String.format(urlFormat, id), null);
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (!checkError(jsonObject, context, true, listener)) {
				state.selected = jsonObject.optInt("status") == 1;
				state.label = jsonObject.optString("messages");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	}

	/**
	 * Posts to the add-lesson address without a host swap, sending moocCourseId as the name field.
	 */
	public static SyncState addLesson(Context context, String siteId, String moocCourseId, OnResponseListener listener) {
		SyncState synStatete = new SyncState();
		String addUrl = ApiUrls.addLessonUrl();
		Bundle params = new Bundle();
		params.putString("", siteId);
		params.putString("name", moocCourseId);
		String response = HttpUtils.httpPost(addUrl, params);
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (!checkError(jsonObject, context, true, listener)) {
				int state = jsonObject.optInt("status");
				String msg = jsonObject.optString("messages");
				if (state == 1) {
					synStatete.selected = true;
				} else {
					synStatete.selected = false;
				}
				synStatete.label = msg;
				return synStatete;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return synStatete;
	}

	/**
	 * result is always copied; the chat, time and status fields are filled only when it is 1. A
	 * reply that cannot be read gives null.
	 */
	public static LessonStatus getLessonStatus(Context context, String siteId) {
		String url = String.format(ApiUrls.lessonStatusUrl(), siteId);
		String response = HttpUtils.httpGet(url, null);
		LessonStatus lessonStatus = new LessonStatus();
		try {
			JSONObject jsonObject = new JSONObject(response);
			int result = jsonObject.optInt("result");
			lessonStatus.result = result;
			if (result == 1) {
				lessonStatus.chatId = jsonObject.optString("chatId");
				lessonStatus.ctId = jsonObject.optString("");
				lessonStatus.status = jsonObject.optInt("status");
				lessonStatus.uid = jsonObject.optString("uid");
				lessonStatus.startTime = jsonObject.optString("startTime");
				lessonStatus.endTime = jsonObject.optString("endTime");
			}
		} catch (Exception e) {
			e.printStackTrace();
			lessonStatus = null;
		}
		return lessonStatus;
	}

	/**
	 * Returns null for an empty reply or a status other than 1. When isbegins is 1, the first
	 * entry of "result" is parsed into a LessonActive marked as begun. Otherwise an empty
	 * LessonActive is returned, marked as not begun.
	 */
	public static LessonActive getLessonActive(Context context, int type, String chatId, String ctId) {
		String url = String.format(ApiUrls.lessonActiveUrl(), type, chatId, ctId);
		String response = HttpUtils.httpGet(url, null);
		LessonActive lessonActive = null;
		try {
			if (!TextUtils.isEmpty(response)) {
				JSONObject jsonObject = new JSONObject(response);
				int status = jsonObject.optInt("status");
				lessonActive = null;
				if (status == 1) {
					jsonObject = jsonObject.optJSONObject("data");
					int isbegins = jsonObject.optInt("isbegins");
					if (isbegins == 1) {
						JSONArray jsonArray = jsonObject.optJSONArray("result");
						jsonObject = jsonArray.getJSONObject(0);
						lessonActive = JsonParser.getInstance().parse(jsonObject.toString(), LessonActive.class);
						lessonActive.setIsbegins(true);
					} else {
						lessonActive = new LessonActive();
						lessonActive.setIsbegins(false);
					}
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lessonActive;
	}

	/**
	 * Fetches the active lessons of the given type.
	 */
	public static ArrayList<LessonActive> getLessonActiveList(Context context, int type) {
		return fetchLessonActives(String.format(ApiUrls.lessonActiveListUrl(), type));
	}

	/** The PPT lessons of a course, for the projector. */
	public static ArrayList<LessonActive> getLessonActives(Context context, int courseId) {
		return fetchLessonActives(String.format(ApiUrls.getLessonActivesUrl(1), courseId, "0"));
	}

	/** The students of a course seen by the projector: the server's reply as it is. */
	public static String getStudentCount(Context context, int courseId) {
		return HttpUtils.httpGet(String.format(ApiUrls.getStudentCountUrl(), courseId, UserPrefs.getUid(context)), null);
	}

	/**
	 * Returns null for an empty reply, a status other than 1 or any failure. With status 1 it
	 * returns one LessonActive per entry of "data", which may be an empty list.
	 */
	private static ArrayList<LessonActive> fetchLessonActives(String url) {
		ArrayList<LessonActive> list = new ArrayList<>();
		String response = HttpUtils.httpGet(url, null);
		if (TextUtils.isEmpty(response)) {
			return null;
		}
		try {
			JSONObject jo = new JSONObject(response);
			int status = jo.optInt("status");
			if (status == 1) {
				JSONArray ja = jo.optJSONArray("data");
				for (int i = 0; i < ja.length(); i++) {
					JSONObject o = ja.optJSONObject(i);
					LessonActive active = JsonParser.getInstance().parse(o.toString(), LessonActive.class);
					list.add(active);
				}
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}

	public static String getLessonInfo(Context context, int type) {
		// The current user id fills the format's second slot.
		String chatId = UserPrefs.getCurrentUserId(context);
		String url = String.format(ApiUrls.lessonInfoUrl(), type, chatId);
		return HttpUtils.httpGet(url, null);
	}

	/**
	 * Only builds the transfer URL for the given type; no request is sent.
	 */
	public static String getTransferUrl(int type) {
		return String.format("http://mobile.campus.example/course/coursetransfer?type=%d", type);
	}
}
