// Stand-in for the sign-in handler of the Sina Weibo SDK (not on Maven Central). Weibo sign-in is
// not available here: authorize() answers with an error and no result ever comes back.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    private final Activity activity;
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        listener.onWeiboException(new WeiboException("Weibo sign-in is not available"));
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
