/*
 * Umeng authorization callback that tells the user the outcome with a toast. Only success passes
 * the platform, action and returned key-value data on to the fragment's handleAuthResult. Errors
 * and cancellations just show a message.
 */
package com.elnoren.mobile.login.ui;

import com.gartetor.util.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class ShareAuthListener implements UMAuthListener {
    final LoginFragment2 fragment;

    ShareAuthListener(LoginFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        // The toast appears before the result is handled, and getActivity is read at callback
        // time.
        ToastUtils.showText(fragment.getActivity(), "授权成功");
        fragment.handleAuthResult(platform, action, data);
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        ToastUtils.showText(fragment.getActivity(), "授权失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        ToastUtils.showText(fragment.getActivity(), "授权取消");
    }
}
