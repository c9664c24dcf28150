/*
 * Connects the share dialog to ShareClient. It builds the ShareBean from the owner's current
 * params. Both Weixin choices go through shareWithImage with the first flag true, and the second
 * flag picks the circle target.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import com.elnoren.share.ShareListener;
import com.elnoren.share.document.ShareBean;

class ShareCallback implements ShareListener {
    final ShareClient owner;

    ShareCallback(ShareClient owner) {
        this.owner = owner;
    }

    @Override
    public boolean shareByYixin() {
        return false;
    }

    @Override
    public boolean shareByWeixinFriends() {
        // With a first argument of true, shareWithImage returns true whether or not params is set.
        return owner.shareWithImage(true, true);
    }

    @Override
    public boolean shareByWeixinFriend() {
        return owner.shareWithImage(true, false);
    }

    @Override
    public ShareBean getShareBean() {
        ShareBean shareBean = new com.elnoren.share.document.ShareBean();
        shareBean.setType(5);
        shareBean.setUrl(owner.params.getUrl());
        shareBean.setSubject(owner.params.getTitle());
        shareBean.setContent(owner.params.getContent());
        shareBean.setImgPath(owner.params.getImgUrl());
        return shareBean;
    }
}
