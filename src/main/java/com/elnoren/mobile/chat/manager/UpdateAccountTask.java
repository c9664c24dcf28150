/*
 * Handles the result of the chat-account refresh. When the returned TMsg has result 1 and carries
 * an account with a non-empty password, the account is stored on the SessionManager and the
 * owner's login3 is called. Any other result does nothing.
 */
package com.elnoren.mobile.chat.manager;

import android.text.TextUtils;
import android.util.Log;

import com.elnoren.mobile.chat.ImAccountInfo;
import com.elnoren.mobile.login.SessionManager;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TMsg;

class UpdateAccountTask extends AsyncTaskBase {
	final ChatManager owner;
	final SessionManager loginCallback;

	UpdateAccountTask(ChatManager owner, SessionManager loginCallback) {
		this.owner = owner;
		this.loginCallback = loginCallback;
	}

	@Override
	public void onPostExecute(Object result) {
		Log.d("ChatManager", "更新聊天帐号");
		TMsg tmsg = (TMsg) result;
		if (tmsg.getResult() == 1) {
			ImAccountInfo imAccount = (ImAccountInfo) tmsg.getMsg();
			if (imAccount != null
					&& !TextUtils.isEmpty(imAccount.getPassword())) {
				loginCallback.setImAccount(imAccount);
				owner.login3();
			}
		}
	}
}
