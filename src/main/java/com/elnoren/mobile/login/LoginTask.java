/*
 * Runs a third-party login request off the UI thread: doInBackground turns a LoginInfo into
 * name-value parameters, builds the URL through ApiUrls, fetches the response text and parses it
 * into TData<LoginData>. Failures do not throw out of the task; they come back as a TData whose
 * result code and error message describe the problem. The callback set through setCallback is told
 * when the task starts and receives the result once, after which it is cleared.
 */
package com.elnoren.mobile.login;

import android.content.Context;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TData;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils2;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginTask extends MyAsyncTask<LoginInfo, Integer, TData<LoginData>> {

	private static final String TAG = LoginTask.class.getSimpleName();
	private TaskCallback callback;
	private Context context;

	public LoginTask(Context context) {
		this.context = context;
	}

	@Override
	protected TData<LoginData> doInBackground(LoginInfo... params) {
		// Only the first LoginInfo is used; further arguments are ignored, and a call with no
		// arguments throws an index exception.
		LoginInfo info = params[0];
		List<NameValuePair> vps = buildParams(info);
		String url = ApiUrls.thirdLoginUrl(vps);

		String json = HttpUtils2.fetchString(url);
		TData<LoginData> tData = new TData<LoginData>();
		// Empty response: result -2 with a resource message when the device is offline, otherwise
		// result 0 with a fixed network-error message.
		if (StringUtils2.isEmpty(json)) {
			if (!HttpUtils2.isNetworkConnected(context)) {
				tData.setResult(-2);
				tData.setErrorMsg(context.getString(R.string.validate_error_tip));
			} else {
				tData.setResult(0);
				tData.setErrorMsg("网络出错了，请稍后重试吧");
			}
		} else {
			try {
				// JsonParser is given the full generic type TData<LoginData> as a hand-built
				// ParameterizedType so the payload is typed as LoginData; if parsing throws, the
				// freshly created tData is kept with result 0 and a fixed data-error message.
				ParameterizedType pt = parameterizedType(TData.class, LoginData.class);
				tData = JsonParser.getInstance().fromJson(json, pt);
			} catch (Exception e) {
				tData.setResult(0);
				tData.setErrorMsg("数据出错");
			}
		}
		return tData;
	}
	
	/**
	 * Example: areaId 0, empty phone, email set gives username, password, schoolid, accounttypeid
	 * and email, in that order; numeric ids become strings by concatenation with an empty string.
	 */
	private List<NameValuePair> buildParams(LoginInfo info) {
		List<NameValuePair> vps = new ArrayList<NameValuePair>();
		vps.add(new BasicNameValuePair("username", info.getUsername()));
		vps.add(new BasicNameValuePair("password", info.getPassword()));
		vps.add(new BasicNameValuePair("schoolid", "" + info.getSchoolId()));
		vps.add(new BasicNameValuePair("accounttypeid", "" + info.getAccountTypeId()));
		if (!StringUtils2.isEmpty(info.getPhone())) {
			vps.add(new BasicNameValuePair("phone", info.getPhone()));
		}
		if (!StringUtils2.isEmpty(info.getEmail())) {
			vps.add(new BasicNameValuePair("email", info.getEmail()));
		}
		if (!StringUtils2.isEmpty(info.getUpwd())) {
			vps.add(new BasicNameValuePair("upwd", info.getUpwd()));
		}
		if (0 != info.getAreaId()) {
			vps.add(new BasicNameValuePair("areaid", "" + info.getAreaId()));
		}
		return vps;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (null != callback) {
			callback.onPreExecute();
		}
	}

	@Override
	protected void onPostExecute(TData<LoginData> result) {
		super.onPostExecute(result);
		if (null != callback) {
			callback.onPostExecute(result);
		}
		// Clearing after delivery means this task no longer holds the callback and cannot call it
		// a second time.
		callback = null;
	}

	/**
	 * Builds the type raw<args...>; here it is called with TData and LoginData.
	 */
	static ParameterizedType parameterizedType(
			final Class<?> raw, final Type... args) {
		return new ParameterizedTypeImpl2(args, raw);
	}

	@Override
	public TaskCallback getListener() {
		return callback;
	}

	public void setCallback(AsyncTaskBase taskBase) {
		this.callback = taskBase;
	}
}
