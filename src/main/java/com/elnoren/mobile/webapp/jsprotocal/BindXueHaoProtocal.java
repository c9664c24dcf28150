/*
 * Handles CLIENT_BIND_XUEHAO by reading bindUrl and ignoreUrl from the page's JSON and replacing
 * the current activity with the binding dialog activity, passing both URLs and any typed account
 * from the host intent's accountData bundle.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.login.ui.BinderUnitDialogActivity;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtil;

import org.json.JSONObject;

public class BindXueHaoProtocal extends BaseJsProtocalExecutor {

	public BindXueHaoProtocal(Activity activity, WebClient webClient) {
		super(activity, webClient);
		clientName = "CLIENT_BIND_XUEHAO";
	}

	@Override
	public void handle(String data) {
		if (StringUtil.isEmpty(data)) {
			return;
		}
		// Malformed JSON is only logged; no activity starts and the current one stays open.
		try {
			JSONObject jsonObject = new JSONObject(data);
			String bindUrl = jsonObject.optString("bindUrl");
			String ignoreUrl = jsonObject.optString("ignoreUrl");
			startBindActivity(ignoreUrl, bindUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void startBindActivity(String ignoreUrl, String bindUrl) {
		Bundle accountData = activity.getIntent().getBundleExtra("accountData");
		Intent intent = new Intent(activity, BinderUnitDialogActivity.class);
		intent.putExtra("animType", -1);
		Bundle args = new Bundle();
		args.putString("ignoreUrl", ignoreUrl);
		args.putInt("accountType", 0);
		args.putString("bindUrl", bindUrl);
		// Without accountData the dialog gets no inputAccount entry.
		if (accountData != null) {
			args.putString("inputAccount",
					accountData.getString("inputAccount"));
		}
		intent.putExtra("args", args);
		activity.startActivity(intent);
		// The host is finished right after the dialog starts, so it is no longer on the back stack
		// behind it.
		activity.finish();
	}
}
