/*
 * Handles CLIENT_BACK_HOME by sending the web client back to its home page, or, when the host
 * activity was opened as a new web page, finishing it with a result that names this protocol.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.gartetor.ui.WebClient;

public class BackHomeProtocal extends BaseJsProtocalExecutor {
	
	public BackHomeProtocal(Activity activity, WebClient webClient) {
		super(activity, webClient);
		this.clientName = "CLIENT_BACK_HOME";
	}
	
	@Override
	public void handle(String data) {
		backHome();
	}
	
	public void backHome() {
		Intent intent = getActivity().getIntent();
		boolean isWebpageNew = false;
		if (intent != null) {
			isWebpageNew = intent.getBooleanExtra(
					"isNewWebPage", false);
		}
		// A nested page closes itself instead of navigating; the parent's executor then receives
		// the result in onActivityResult and repeats backHome, unwinding one level at a time.
		if (isWebpageNew) {
			Intent data = new Intent();
			data.putExtra("protocalName", getClientName());
			getActivity().setResult(Activity.RESULT_OK, data);
			getActivity().finish();
		} else {
			webClient.goBackHome();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			String protocalName = data.getStringExtra("protocalName");
			// Only a result naming this protocol triggers backHome; other results pass through
			// untouched.
			if (accept(protocalName)) {
				backHome();
			}
		}
	}
}
