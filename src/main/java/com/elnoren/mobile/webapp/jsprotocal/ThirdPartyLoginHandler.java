/*
 * Handles the page's CLIENT_THIRD_LOGIN request by registering a LoginCallback with
 * accountCallback and starting a URL login with the page's loginUrl. When a unit is selected after
 * login, retainStatus from the request decides between telling the page {"status":1} and jumping
 * to MainTabActivity. onDestroy unregisters the callback.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.elnoren.mobile.login.LoginResult;
import com.elnoren.mobile.login.ui.LoginNavigator;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.ui.WebClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyLoginHandler extends BaseJsProtocalExecutor {
	private LoginCallback loginCallback;
	private int retainStatus;//用于记录是否留存登录状态
	public ThirdPartyLoginHandler(Activity activity, WebClient client) {
		super(activity,client);
		this.clientName = "CLIENT_THIRD_LOGIN";
	}

	@Override
	public void handle(String attachParam) {
		if (TextUtils.isEmpty(attachParam))
			return;
		String loginUrl = "";
		try {
			// Each request creates and registers a new callback. The field keeps only the latest
			// one for onDestroy to remove.
			loginCallback = new LoginCallback();
			// accountCallback may be null; the listener is only registered when it is set.
			if (accountCallback != null)
				accountCallback.addLoginListener(loginCallback);
			JSONObject json = new JSONObject(attachParam);
			json.optString("name");
			loginUrl = json.optString("loginUrl");
			// A missing key reads as 0 through optInt, so the user is sent to the main screen
			// after login.
			retainStatus = json.optInt("retainStatus");//0为不留存登录状态，1为留存登录状态
			if (accountCallback != null) {
				accountCallback.startUrlLoginTask(activity, loginUrl, 0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onDestroy() {
		if (accountCallback != null && loginCallback != null)
			accountCallback.removeLoginListener(loginCallback);
		super.onDestroy();
	}
	
	public class LoginCallback implements LoginNavigator {

		@Override
		public void onBackRequested() {
			if (webClient != null) {
				webClient.close();
			}
		}

		@Override
		public void onUnitSelected(UnitInfo unitInfo, UserInfo userInfo) {
			// Nothing happens unless a web client is present.
			if (webClient != null) {
				webClient.hideLoading();
				if(retainStatus == 1){//登录成功后留存登录状态
					try {
						JSONObject retainObj = new JSONObject();
						retainObj.put("status", 1);
						triggerJs("CLIENT_THIRD_LOGIN",retainObj.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{//登录成功后跳转到主页界面
					Intent intent = new Intent(activity, MainTabActivity.class);
					// CLEAR_TOP together with SINGLE_TOP reuses an existing MainTabActivity and
					// clears the activities above it, instead of stacking a new instance.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					activity.startActivity(intent);
				}
			}
		}

		@Override
		public void onLoginSucceeded(LoginResult result) {
			// Only hides loading. The page's result comes from onUnitSelected.
			if (webClient != null) {
				webClient.hideLoading();
			}
		}
		
	}
	
}
