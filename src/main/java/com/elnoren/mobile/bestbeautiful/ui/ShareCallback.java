/*
 * Routes share actions to the image fragment. Yixin always reports false, and the two Weixin
 * targets call owner.share with the second flag true or false. The shared content comes from
 * owner.buildShareBean.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import com.elnoren.share.ShareListener;
import com.elnoren.share.document.ShareBean;

class ShareCallback implements ShareListener {
	final BestBeautifulLibImageActivity.ImageDetailFragment owner;

	ShareCallback(BestBeautifulLibImageActivity.ImageDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean shareByYixin() {
		return false;
	}

	@Override
	public boolean shareByWeixinFriends() {
		return owner.share(false, true);
	}

	@Override
	public boolean shareByWeixinFriend() {
		return owner.share(false, false);
	}

	@Override
	public ShareBean getShareBean() {
		return owner.buildShareBean();
	}
}
