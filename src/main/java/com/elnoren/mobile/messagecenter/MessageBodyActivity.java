/*
 * Shows the body of one message, passed in the launching intent under "msg", in a
 * WebAppViewerFragment. onCreate looks the body up in the local MessageDao first and starts a
 * BodyFetchTask thread only when nothing is cached. The task writes fetched bodies back to the
 * store and posts them to BodyHandler, which calls showBody on the main thread. showBody expects
 * the body text to be a JSON object whose content field holds either HTML or a URL, chosen by the
 * message type id.
 */
package com.elnoren.mobile.messagecenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.ui.BaseFragmentActivity;

import org.json.JSONObject;

public class MessageBodyActivity extends BaseFragmentActivity {
	private static final String TAG = MessageBodyActivity.class.getSimpleName();

	/**
	 * Package-private so BodyFetchTask can read the profile, write to the store and post to the
	 * handler from its thread.
	 */
	MessageProfile msgProfile;
	MessageDao bodyStore;
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_body);

		bodyStore = new MessageDao(this);
		handler = new BodyHandler();
		msgProfile = (MessageProfile) getIntent().getSerializableExtra("msg");

		// A cached body is shown at once; the server is asked only when the store returns null.
		MessageBody body = bodyStore.queryBody(msgProfile.getId());
		if (body == null) {
			loadBodyFromServer();
		} else {
			showBody(body);
		}
	}

	private void loadBodyFromServer() {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// The device id from TelephonyManager goes into the detail URL built below.
		String deviceId = telephonyManager.getDeviceId();
		String url = ApiUrls.messageDetailUrl(this, msgProfile.getId(), deviceId);
		new Thread(new BodyFetchTask(this, url)).start();
	}

	/**
	 * Receives results on the main thread: what 1 carries a MessageBody and what 2 a toast text.
	 */
	private class BodyHandler extends Handler {
		public static final int MSG_BODY_LOADED = 1;
		public static final int MSG_TOAST = 2;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_BODY_LOADED:
				MessageBody body = (MessageBody) msg.obj;
				if (body != null) {
					showBody(body);
				}
				break;

			case MSG_TOAST:
				if (msg.obj != null && String.class.isInstance(msg.obj)) {
					Toast.makeText(MessageBodyActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}

	private void showBody(MessageBody body) {
		try {
			WebViewerParams params = new WebViewerParams();
			params.setTitle(msgProfile.getCategory().getName());
			params.setUseClientTool(1);
			if (body == null || body.getBody() == null || body.getBody().trim().equals("")) {
				handler.obtainMessage(BodyHandler.MSG_TOAST, getString(R.string.no_data)).sendToTarget();
			} else {
				// A body that is not valid JSON throws here, skips the fragment and reaches the
				// no-data toast after the catch.
				JSONObject jsonObj = new JSONObject(body.getBody());
				String content = "";
				if (jsonObj.has("content")) {
					content = jsonObj.getString("content");
				}

				// Type 8 renders the content as HTML and type 7 loads it as a URL; for any other
				// type neither is set on params.
				if (body.getTypeId() == 8) { // 文字
					params.setHtml(content);
				} else if (body.getTypeId() == 7) { // 网页链接
					params.setUrl(content);
				}
			}
			// For a blank body the toast is queued above and the fragment is still shown, with no
			// HTML or URL set.
			FragmentManager fm = this.getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			Fragment f = WebAppViewerFragment.newInstance(params);
			transaction.replace(io.vov.vitamio.R.id.container, f).commit();
			// Returning here keeps the success path from reaching the toast below, which runs only
			// after an exception.
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.obtainMessage(BodyHandler.MSG_TOAST, getString(R.string.no_data)).sendToTarget();
	}

}
