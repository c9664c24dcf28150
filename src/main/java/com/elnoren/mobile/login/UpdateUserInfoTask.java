/*
 * Sends a user-profile update in the background and hands the parsed reply to one callback.
 * requestUpdate compares each submitted field with the UserInfo set beforehand and sends only the
 * changed fields, plus uid, through ApiUrls.updateUserUrl. parseUpdateResult then fetches that URL
 * and reads "result", "msg" and "errorMsg". setUserInfo must be called before execution, and the
 * callback is cleared after one delivery.
 */
package com.elnoren.mobile.login;

import com.elnoren.mobile.AppUrls;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.HttpUtils2;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserInfoTask extends MyAsyncTask {

	private static final String TAG = UpdateUserInfoTask.class.getSimpleName();

	private TaskCallback listener;

	private UserInfo userInfo;
	
	/**
	 * Expects eight strings in this order: nick name, phone, real name, email, QQ, uid, gender and
	 * department. Fewer than eight throws ArrayIndexOutOfBoundsException, and a null phone, real
	 * name, nick name, email, gender or department throws NullPointerException at its comparison.
	 */
	protected ApiResult requestUpdate(String... params) {
		String nickName = params[0];
		String phone = params[1];
		String realName = params[2];
		String email = params[3];
		String qq = params[4];
		String uid = params[5];
		String gender = params[6];
		String dept = params[7];
		
		boolean newAPI = false;
		String urlWithArgs;
		if (!newAPI) {
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("uid", uid));
			if (!phone.equals(userInfo.getPhone())) {
				nvps.add(new BasicNameValuePair("phone", phone));
			}
			if (!realName.equals(userInfo.getRealName())) {
				nvps.add(new BasicNameValuePair("name", realName));
			}
			if (!nickName.equals(userInfo.getNickName())) {
				nvps.add(new BasicNameValuePair("nick", nickName));
			}
			if (!email.equals(userInfo.getEmail())) {
				nvps.add(new BasicNameValuePair("email", email));
			}
			// getSex() is turned into text before the comparison, so the submitted gender must
			// match that exact text, for example "1" for 1.
			if (!gender.equals("" + userInfo.getSex())) {
				nvps.add(new BasicNameValuePair("sex", gender));
			}
			if (!dept.equals(userInfo.getDepartment())) {
				nvps.add(new BasicNameValuePair("dept", dept));
			}
			
			urlWithArgs = ApiUrls.updateUserUrl(nvps);
			
		} else {
			urlWithArgs = String.format(AppUrls.UPDATE_USER_INFO_URL,
					new Object[] { null, HttpUtils2.urlEncodeUtf8(phone),
							HttpUtils2.urlEncodeUtf8(email),
							HttpUtils2.urlEncodeUtf8(nickName),
							HttpUtils2.urlEncodeUtf8(realName) });
		}

		return parseUpdateResult(urlWithArgs);
	}

	public static ApiResult parseUpdateResult(String urlWithArgs) {
		ApiResult rr = null;
		//得到修改信息的接口返回结果。
		String resultStr = HttpUtils2.fetchStringWithRedirects(urlWithArgs, true);
		// Returns null rather than an ApiResult when the fetch gives null, so callers must check
		// for null.
		if (resultStr == null) {
			return rr;
		}
		
		try {
			// rr is created before parsing, so a malformed reply yields an ApiResult with nothing
			// set rather than null.
			rr = new ApiResult();
			JSONObject jretObj = new JSONObject(resultStr);
			//设置修改信息结果。
			rr.setResult(jretObj.optInt("result"));
			rr.setMsg(jretObj.optString("msg"));
			// The fixed failure message is used only when the "errorMsg" key is absent.
			rr.setErrorMsg(jretObj.optString("errorMsg", "修改信息失败"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rr;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// Copies the Object arguments into a String[] so requestUpdate can index them; a
		// non-String element throws ArrayStoreException.
		return requestUpdate(java.util.Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((ApiResult) result);
	}

	protected void deliverResult(ApiResult user) {
		super.onPostExecute(user);
		if (listener != null) {
			this.listener.onPostExecute(user);
		}
		// Clearing the listener makes each task deliver once and then drop its reference to the
		// caller.
		listener = null;
	}

	@Override
	public TaskCallback getListener() {
		return listener;
	}

	public void setListener(AsyncTaskBase listener) {
		this.listener = listener;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
