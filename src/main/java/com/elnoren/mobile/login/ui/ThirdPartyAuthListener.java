/*
 * Third-party authorization callback for the login fragment. Each outcome shows a short toast, and
 * only a completed authorization passes the platform, action and returned data on to the
 * fragment's handler.
 */
package com.elnoren.mobile.login.ui;

import com.gartetor.util.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

final class ThirdPartyAuthListener implements UMAuthListener {

    final LoginFragment loginFragment;

    ThirdPartyAuthListener(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        ToastUtils.showText(loginFragment.getActivity(), "授权成功");
        loginFragment.handleShareResult(platform, action, data);
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable arg2) {
        // Errors and cancels stop at the toast with no further handling.
        ToastUtils.showText(loginFragment.getActivity(), "授权失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        ToastUtils.showText(loginFragment.getActivity(), "授权取消");
    }

}
