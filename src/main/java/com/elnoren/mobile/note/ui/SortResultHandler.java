/*
 * Turns the sort task's messages into toasts on the activity: what 0 shows 排序成功 (sort succeeded),
 * 1 shows 排序失败 (sort failed), and others are ignored.
 */
package com.elnoren.mobile.note.ui;

import android.os.Handler;
import android.os.Message;

import com.gartetor.util.ToastUtils;

class SortResultHandler extends Handler {
	final GroupListInNoteSortCoverActivity activity;

	SortResultHandler(GroupListInNoteSortCoverActivity act) {
		super();
		this.activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			ToastUtils.showToast(this.activity, "排序成功");
			break;
		case 1:
			ToastUtils.showToast(this.activity, "排序失败");
			break;
		default:
			break;
		}
	}
}
