/*
 * Tells the page whether a resource is in the current user's library. handle starts a new thread
 * running SubscriptionStatusRunnable, which calls queryStatusAndNotify away from the calling
 * thread. That method does the lookup and posts SubscriptionStatusNotifier to handler, which
 * delivers the answer. For example, input {"cataid":"c","key":"k"} comes back with "status":1 or
 * "status":0 added.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.cache.CourseResourceDao;
import com.elnoren.mobile.resource.cache.ResourceDao;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询当前资源是否被收藏，并通知Web页面<br>
 * 返回json{status:0 未收藏 status:1 已收藏}
 * 
 */
public class SubscriptionStatusProtocol extends BaseJsProtocalExecutor {

	private Context context;
	/**
	 * Created without a Looper argument, so it posts to the thread that constructed this object,
	 * and that thread must have a Looper.
	 */
	private Handler handler = new Handler();

	WebAppViewerFragment fragment;

	public SubscriptionStatusProtocol(Activity activity, WebAppViewerFragment fragment, WebClient webClient) {
		super(activity, webClient);
		clientName = "CLIENT_RES_SUBSCRIPTION_STATUS";
		context = activity.getApplicationContext();
		this.fragment = fragment;
	}

	@Override
	public void handle(String data) {
		try {
			new Thread(new SubscriptionStatusRunnable(this, data)).start();
		} catch (OutOfMemoryError e) {
			System.gc();
		}
	}

	public void queryStatusAndNotify(String data) {
		if (!StringUtils3.isEmpty(data)) {
			try {
				JSONObject json = new JSONObject(data);
				boolean subscribed = isSubscribed(json.optString("cataid"), json.optString("key"));
				json.put("status", subscribed ? 1 : 0);
				final String toJs = json.toString();

				handler.post(new SubscriptionStatusNotifier(this, toJs));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isSubscribed(String cataId, String mKey) {
		boolean subscribed;
		// Cataid 100000002 is checked in CourseResourceDao and every other cataid in ResourceDao,
		// both under the current user's id.
		if (StringUtils3.isEqual(cataId, "100000002")) {
			UserInfo uInfo = SessionManager.getInstance(context).getCurrentUser();
			subscribed = CourseResourceDao.getInstance(context).exists(uInfo.getId(), cataId, mKey);
		} else {
			UserInfo uInfo = SessionManager.getInstance(context).getCurrentUser();
			subscribed = ResourceDao.getInstance(context).existsResource(uInfo.getId(), cataId, mKey);
		}
		return subscribed;
	}
}
