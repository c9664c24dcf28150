/*
 * Runs Weibo SSO authorization and reports the outcome to an AuthListener. onFinish builds the SDK
 * AuthInfo from the app key, redirect URL and scope, then starts authorize. The hosting activity
 * must pass its onActivityResult data to handleActivityResult so the SDK can complete.
 * AuthResultListener then saves a valid token through WeiboSessionStore and delivers an AuthInfo
 * with platform 1, or a failure message.
 */
package com.elnoren.mobile.login.thirdparty.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elnoren.mobile.login.auth.ActionCallback;
import com.elnoren.mobile.login.auth.AuthInfo;
import com.elnoren.mobile.login.auth.AuthListener;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboLoginManager implements ActionCallback {
    /** 微博 Client ID */
    public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    /** 授权成功后的重定向页面 */
    public static final String REDIRECT_URL = "http://www.redirect.example";
    /** 应用申请的权限 */
    public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";

    private SsoHandler ssoHandler;
    private Activity activity;
    private AuthListener callback;

    public WeiboLoginManager(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // 创建微博实例
        com.sina.weibo.sdk.auth.AuthInfo authInfo = new com.sina.weibo.sdk.auth.AuthInfo(activity, APP_KEY, REDIRECT_URL, SCOPE);
        // A new handler is created on each onFinish, so handleActivityResult forwards to the most
        // recent authorization.
        ssoHandler = new SsoHandler(activity, authInfo);
        ssoHandler.authorize(new AuthResultListener(activity));
    }

    /**
     * Must run only after onFinish(); before that ssoHandler is null and this throws.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    }

    public void setAuthListener(AuthListener callback) {
        this.callback = callback;
    }

    class AuthResultListener implements WeiboAuthListener {

        private Activity activity;

        AuthResultListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onComplete(Bundle values) {
            Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
            // Only a valid session is saved and reported. It is stored before the callback runs,
            // so a listener reading WeiboSessionStore sees the new token.
            if (accessToken.isSessionValid()) {
                WeiboSessionStore.saveSession(activity, accessToken);
                AuthInfo info = new AuthInfo();
                info.setUsername(accessToken.getUid());
                info.setCookie(accessToken.getToken());
                info.setExpireTime(accessToken.getExpiresTime());
                // The bundle's "userName" value goes into the token field, while the uid becomes
                // the username.
                info.setToken(values.getString("userName"));
                info.setPlatform(1);
                if (callback != null) {
                    callback.onSuccess(info);
                }
            } else {
                String code = values.getString("code");
                String message = "授权失败";
                // A returned code is appended on its own line, for example the failure text, a
                // newline, then "Obtained the code: abc".
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\n" + "Obtained the code: " + code;
                }
                if (callback != null) {
                    callback.onFailure(message);
                }
            }
        }

        @Override
        public void onCancel() {
            if (callback != null) {
                callback.onFailure("Auth canceled");
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            if (callback != null) {
                callback.onFailure("Auth exception : " + e.getMessage());
            }
        }

    }
}
