package com.elnoren.share;

import com.elnoren.share.document.ShareBean;

/**
 * What a screen shares and how: each share method returns true when it has shared.
 */
public interface ShareListener {

	ShareBean getShareBean();

	boolean shareByWeixinFriend();

	boolean shareByWeixinFriends();

	boolean shareByYixin();
}
