/*
 * Process-wide entry point for starting one of three third-party sign-ins. Each start method
 * creates a fresh helper for its provider, passes it the current AuthListener and calls its
 * onFinish, and handleActivityResult relays activity results to the helpers that exist. The
 * listener is copied into a helper when it is created, so setListener must be called before the
 * matching start method.
 */
package com.elnoren.mobile.login.auth;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.login.auth.qq.QqLoginManager;
import com.elnoren.mobile.login.thirdparty.renn.RennLoginManager;
import com.elnoren.mobile.login.thirdparty.weibo.WeiboLoginManager;

/**
 * 登录验证管理类
 */
public class AuthManager {

    private QqLoginManager authHelperOne;
    private WeiboLoginManager authHelperTwo;
    private RennLoginManager authHelperThree;
    private AuthListener listener;

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static AuthManager INSTANCE = new AuthManager();

    private AuthManager() {
    }

    public static AuthManager getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces any earlier helper in this slot; the previous one no longer receives activity
     * results.
     */
    public void startFirstAuth(Activity context) {
        authHelperOne = new QqLoginManager(context);
        authHelperOne.setCallback(listener);
        authHelperOne.onFinish();
    }

    public void startSecondAuth(Activity context) {
        authHelperTwo = new WeiboLoginManager(context);
        authHelperTwo.setAuthListener(listener);
        authHelperTwo.onFinish();
    }

    public void startThirdAuth(Activity context) {
        authHelperThree = new RennLoginManager(context);
        authHelperThree.setAuthListener(listener);
        authHelperThree.onFinish();
    }

    /**
     * Only the first two helpers are forwarded results, each only once its start method has run.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (authHelperOne != null) {
            authHelperOne.onActivityResult(requestCode, resultCode, data);
        }
        if (authHelperTwo != null) {
            authHelperTwo.handleActivityResult(requestCode, resultCode, data);
        }
    }

    public void setListener(AuthListener listener) {
        this.listener = listener;
    }
}
