/*
 * Reports the outcome of a share started by ShareHelper. Success shows a toast and passes -1 to
 * the owner's callback, an error shows a toast and passes 0, and a cancel passes 0 without a
 * toast. The callback is optional and skipped when null.
 */
package com.elnoren.mobile.group.ui;

import com.gartetor.util.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareResultListener2 implements UMShareListener {
    final ShareHelper owner;

    ShareResultListener2(ShareHelper ShareHelper) {
        this.owner = ShareHelper;
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        ToastUtils.show(owner.activity, " 分享成功啦");
        if (owner.callback != null) {
            owner.callback.onResultCode(-1);
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        ToastUtils.show(owner.activity, " 分享出错了");
        if (owner.callback != null) {
            owner.callback.onResultCode(0);
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        if (owner.callback != null) {
            owner.callback.onResultCode(0);
        }
    }
}
