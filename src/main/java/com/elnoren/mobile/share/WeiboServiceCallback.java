/*
 * Relays weibo service events to the sharing fragment: a change in user infos refreshes its
 * account rows, and a finished event calls onSyncFinished.
 */
package com.elnoren.mobile.share;

import com.gartetor.weibo.WeiboService;

class WeiboServiceCallback implements WeiboService.WeiboListener {

	final ShareToWeiboFragment fragment;

	WeiboServiceCallback(ShareToWeiboFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onUserInfosChanged() {
		fragment.reloadBindings();
	}

	@Override
	public void onFinished() {
		fragment.onSyncFinished();
	}
}
