/*
 * Runs the server check behind invite-confirm group creation: it fetches the URL off the main
 * thread, lets the creator parse it into a TData, then routes the result on the UI thread. Result
 * 1 with a group opens the chat. -1 and -2 show the confirm or password dialog with the same
 * target and mode. Anything else shows a toast with the server message or a default, and reports
 * 0.
 */
package com.elnoren.mobile.chat.manager;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.gartetor.to.TData;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.ToastUtils;
import com.hyphenate.chat.EMGroup;

class GroupResultTask extends AsyncTask<String, Void, TData<EMGroup>> {
	final ChatGroupCreator creator;
	final String target;
	final int mode;

	GroupResultTask(ChatGroupCreator creator, String target, int mode) {
		this.creator = creator;
		this.target = target;
		this.mode = mode;
	}

	@Override
	public void onPreExecute() {
		if (creator.callback != null) {
			creator.callback.onPreExecute();
		}
	}

	@Override
	protected TData<EMGroup> doInBackground(String... arg0) {
		TData<EMGroup> group = null;
		// Only the first URL is used. An empty response leaves the data null, which onPostExecute
		// handles as a failure.
		if (arg0 != null) {
			String input = HttpUtils2.fetchString(arg0[0]);
			if (!TextUtils.isEmpty(input)) {
				group = creator.parseGroupResult(input);
			}
		}
		return group;
	}

	@Override
	protected void onPostExecute(TData<EMGroup> data) {
		// When the activity is already destroyed, all UI is skipped, including the callback.
		if (CommonUtils2.isActivityDestroyed(creator.context)) {
			return;
		}
		EMGroup group = null;
		if (data != null) {
			if (data.getResult() == 1) {
				group = data.getData();
			} else if (data.getResult() == -1) {
				creator.showInviteConfirmDialog(target, mode, data.getErrorMsg());
				return;
			} else if (data.getResult() == -2) {
				creator.showPasswordDialog(target, mode);
				return;
			}
		}
		if (group != null) {
			creator.openChatWithGroup(group);
		} else {
			String msg = data != null && !TextUtils.isEmpty(data.getErrorMsg()) ? data
					.getErrorMsg() : "操作失败";
			ToastUtils.showToast(creator.context, msg);
			if (creator.callback != null) {
				creator.callback.onPostExecute(0);
			}
		}
	}
}
