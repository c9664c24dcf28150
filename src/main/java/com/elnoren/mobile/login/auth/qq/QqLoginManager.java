/*
 * Drives a QQ login through the Tencent SDK and reports the outcome to an AuthListener. onFinish
 * starts the login, the host activity must forward its result to onActivityResult, and the SDK
 * then calls TencentLoginListener, which stores the token and open id on the shared Tencent
 * instance. fetchUserInfo then queries the profile, and UserInfoListener turns it into an AuthInfo
 * through parseUserInfo. Failures at either stage go to the same callback, which must be set
 * beforehand or results are silently dropped.
 */
package com.elnoren.mobile.login.auth.qq;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.elnoren.mobile.login.auth.AuthInfo;
import com.elnoren.mobile.login.auth.ActionCallback;
import com.elnoren.mobile.login.auth.AuthListener;
import com.gartetor.util.Logger2;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QqLoginManager implements ActionCallback {
    public static final String APP_ID = "YOUR_QQ_APP_ID";

    private Activity activity;
    private Tencent tencent;
    private UserInfo userInfo;
    private TencentLoginListener loginListener;
    private UserInfoListener userInfoListener;
    private AuthListener callback;

    public QqLoginManager(Activity activity) {
        this.activity = activity;

        if (tencent == null) {
            tencent = Tencent.createInstance(APP_ID, activity);
        }
        loginListener = new TencentLoginListener(activity);
        userInfoListener = new UserInfoListener();
    }

    @Override
    public void onFinish() {
        // The "all" scope is requested; the reply reaches loginListener only through
        // onActivityResult below.
        tencent.login(activity, "all", loginListener);
    }

    /**
     * A non-empty token builds its own QQToken; otherwise the SDK session must be valid, or the
     * call returns with no callback at all.
     */
    public void fetchUserInfo(String token) {
        QQToken qqToken;
        if (!TextUtils.isEmpty(token)) {
            qqToken = new QQToken(token);
        } else {
            if (!tencent.isSessionValid()) {
                return;
            }
            qqToken = tencent.getQQToken();
        }
        // The UserInfo is created once, so later calls reuse the token from the first call.
        if (userInfo == null) {
            userInfo = new UserInfo(activity, qqToken);
        }
        userInfo.getUserInfo(userInfoListener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes are ignored; the SDK reads the intent itself.
        Tencent.handleResultData(data, loginListener);
    }

    public void setCallback(AuthListener callback) {
        this.callback = callback;
    }

    private class TencentLoginListener implements IUiListener {
        private Activity activity;

        public TencentLoginListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onComplete(Object response) {
            if (response == null) {
                if (callback != null) {
                    callback.onFailure("\u767b\u5f55\u5931\u8d25, \u8fd4\u56de\u4e3a\u7a7a");
                }
                return;
            }
            // Assumes the SDK always hands back a JSONObject; any other type throws
            // ClassCastException here.
            JSONObject jsonResponse = (JSONObject) response;
            if (jsonResponse != null && jsonResponse.length() == 0) {
                if (callback != null) {
                    callback.onFailure("\u767b\u5f55\u5931\u8d25, \u8fd4\u56de\u4e3a\u7a7a");
                }
                return;
            }

            String accessToken = jsonResponse.optString("access_token");
            String expires = jsonResponse.optString("expires_in");
            String openId = jsonResponse.optString("openid");
            // Credentials are stored only when all three fields are present. If expires_in is
            // missing, nothing is stored, and fetchUserInfo(null) then proceeds only if an earlier
            // session is still valid.
            if (!(TextUtils.isEmpty(accessToken)
                    || TextUtils.isEmpty(expires)
                    || TextUtils.isEmpty(openId))) {
                tencent.setAccessToken(accessToken, expires);
                tencent.setOpenId(openId);
            }
            fetchUserInfo(null);
        }

        @Override
        public void onError(UiError uiError) {
            if (callback != null) {
                callback.onFailure("\u767b\u5f55\u5931\u8d25");
            }
        }

        @Override
        public void onCancel() {

        }
    }

    private class UserInfoListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            // A null profile response produces neither success nor failure.
            if (response != null) {
                Logger2.log(response.toString());
                AuthInfo authInfo = parseUserInfo((JSONObject) response);
                if (callback != null) {
                    callback.onSuccess(authInfo);
                }
            }
        }

        @Override
        public void onError(UiError uiError) {
            if (callback != null) {
                callback.onFailure("\u767b\u5f55\u5931\u8d25");
            }
        }

        @Override
        public void onCancel() {

        }
    }

    private AuthInfo parseUserInfo(JSONObject userInfo) {
        AuthInfo authInfo = new AuthInfo();
        // Identity fields come from the Tencent instance, not from the profile JSON, so they
        // reflect whatever the login listener stored.
        authInfo.setUsername(tencent.getOpenId());
        authInfo.setCookie(tencent.getAccessToken());
        authInfo.setExpireTime(tencent.getExpiresIn());

        // optString yields an empty string for missing fields rather than null.
        authInfo.setSessionKey(userInfo.optString("figureurl_qq_2"));
        authInfo.setToken(userInfo.optString("nickname"));
        // Gender text: male -> 1, female -> 0, anything else -> -1
        String strGender = userInfo.optString("gender");
        if (!TextUtils.isEmpty(strGender)) {
            if (strGender.contains("\u7537")) {
                authInfo.setStatus(1);
            } else if (strGender.contains("\u5973")) {
                authInfo.setStatus(0);
            } else {
                authInfo.setStatus(-1);
            }
        } else {
            authInfo.setStatus(-1);
        }
        // The platform value is fixed at 1 for every QQ login.
        authInfo.setPlatform(1);
        return authInfo;
    }
}
