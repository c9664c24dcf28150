/*
 * Handles CLIENT_OPEN_NOTE_DETAIL messages whose payload is a JSON object, and opens the course
 * web page for the note that object names.
 */
package com.elnoren.fanya.aphone.ui.webapp;

import android.app.Activity;
import android.webkit.WebView;

import com.elnoren.fanya.aphone.NavigatorHolder;
import com.gartetor.util.StringUtils3;

import org.json.JSONObject;

public class OpenNoteDetailBridge extends BaseJsBridge {
	
	public OpenNoteDetailBridge(Activity activity, WebView webView) {
		super(activity, webView);
		bridgeName = "CLIENT_OPEN_NOTE_DETAIL";
	}

	@Override
	public void handle(String data) {
		openNoteDetail(data);
	}

	private void openNoteDetail(String data) {
		if (!StringUtils3.isEmpty(data)) {
			try {
				JSONObject json = new JSONObject(data);
				String uid = json.optString("uid");
				String cid = json.optString("noteCid");
				// Missing keys give empty strings and 0, so only openReply equal to 1 turns
				// replies on. {"uid":"7","noteCid":"c1","openReply":1} calls
				// openCourseWeb(activity, "7", "c1", true). Invalid JSON is printed and dropped.
				boolean openReply = json.optInt("openReply") == 1 ? true : false;
				
				NavigatorHolder.getInstance().openCourseWeb(getActivity(), uid, cid, openReply);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
