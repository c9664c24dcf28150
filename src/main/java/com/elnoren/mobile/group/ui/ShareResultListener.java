/*
 * Umeng share result handler for ForwardInnerActivity. Success, error and cancel each show a
 * toast, set the activity result and finish the activity, so the screen that started
 * ForwardInnerActivity gets RESULT_OK only on success and RESULT_CANCELED otherwise.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;

import com.gartetor.util.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareResultListener implements UMShareListener {

    final ForwardInnerActivity activity;

    ShareResultListener(ForwardInnerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(SHARE_MEDIA arg0) {
        ToastUtils.showToast(activity, " 分享成功啦");
        activity.setResult(Activity.RESULT_OK);
        activity.finish();

    }

    @Override
    public void onError(SHARE_MEDIA arg0, Throwable arg1) {
        ToastUtils.showToast(activity, " 分享出错了");
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();

    }

    @Override
    public void onCancel(SHARE_MEDIA arg0) {
        ToastUtils.showToast(activity, " 分享取消了");
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();

    }
}
