/*
 * Handles CLIENT_FULL_SCREEN by passing the integer enabled value from the page's JSON to the web
 * app fragment's full-screen setting.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtil;

import org.json.JSONObject;

public class FullScreenProtocal extends BaseJsProtocalExecutor {
	private Activity hostActivity;
	private WebAppViewerFragment webAppFragment;

	public FullScreenProtocal(Activity activity, WebClient webClient, WebAppViewerFragment webAppFragment) {
		super(activity, webClient);
		clientName = "CLIENT_FULL_SCREEN";
		this.hostActivity = activity;
		this.webAppFragment = webAppFragment;
	}

	@Override
	public void handle(String data) {
		if (StringUtil.isEmpty(data)) {
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(data);
			// A missing enabled key gives 0; bad JSON is only logged and the fragment is not
			// called.
			int enabled = jsonObject.optInt("enabled");
			webAppFragment.setFullScreenEnable(enabled);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
