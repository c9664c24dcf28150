/*
 * Starts the voice call screen for an incoming call while a user is logged in, passing the caller
 * id and marking the call as incoming.
 */
package com.elnoren.mobile.chat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elnoren.mobile.chat.manager.CallManager2;
import com.elnoren.mobile.chat.ui.VoiceCallActivity;
import com.hyphenate.util.EMLog;

public class CallReceiver extends BroadcastReceiver {
	public void onReceive(Context context, Intent intent) {
		if (!CallManager2.getInstance().isLoggedIn())
			return;

		String from = intent.getStringExtra("from");
		String type = intent.getStringExtra("type");
		// Any type other than "video", including a missing one, opens the voice call screen; a
		// video call opens nothing here.
		if (!"video".equals(type)) { // 音频通话
			 // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an Activity.
			 context.startActivity(new Intent(context, VoiceCallActivity.class).
					 putExtra("username", from)
			         .putExtra("isComingCall", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		 }
	
		EMLog.d("CallReceiver", "app received a incoming call");
	}

}
