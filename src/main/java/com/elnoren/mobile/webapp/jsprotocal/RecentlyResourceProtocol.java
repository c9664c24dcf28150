/*
 * Records a resource that the page reports as opened. The JSON is parsed into a Resource and
 * passed to ResourceOpener.recordAccess with the application context. Blank data, invalid JSON or
 * a null parse result records nothing.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Context;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceOpener;
import com.elnoren.mobile.resource.ChannelParser;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最近打开的資源，通知客户端记录。
 * 
 * 
 */
public class RecentlyResourceProtocol extends BaseJsProtocalExecutor {

	private Context context;

	public RecentlyResourceProtocol(Activity activity, WebClient webClient) {
		super(activity, webClient);
		// The application context is kept instead of the activity, so the stored reference is not
		// tied to the activity's lifetime.
		context = activity.getApplicationContext();
		clientName = "CLIENT_RES_RECENTLY";
	}

	@Override
	public void handle(String data) {
		if (!StringUtils3.isBlank(data)) {
			try {
				JSONObject json = new JSONObject(data);
				Resource res = ChannelParser.parseResource(json);
				if (res != null) {
					ResourceOpener.recordAccess(context, res);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
