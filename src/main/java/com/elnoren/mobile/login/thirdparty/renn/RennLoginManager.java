/*
 * Bridges the RennClient SDK login into the app's AuthListener. The constructor registers a login
 * listener on the shared RennClient, and onFinish starts the login. A successful login becomes an
 * AuthInfo with platform 3, while a cancel becomes a failure message.
 */
package com.elnoren.mobile.login.thirdparty.renn;

import android.app.Activity;

import com.elnoren.mobile.login.auth.ActionCallback;
import com.elnoren.mobile.login.auth.AuthInfo;
import com.elnoren.mobile.login.auth.AuthListener;
import com.gartetor.util.ActivityUtils;
import com.renn.rennsdk.RennClient;

public class RennLoginManager implements ActionCallback {
    private Activity activity;
    private RennClient client;
    private AuthListener callback;

    public RennLoginManager(Activity activity) {
        this.activity = activity;
        RennLoginListener loginListener = new RennLoginListener();
        client = RennClient.getInstance(activity);
        client.setLoginListener(loginListener);
    }

    @Override
    public void onFinish() {
        client.login(activity);
    }

    public void setAuthListener(AuthListener callback) {
        this.callback = callback;
    }

    private class RennLoginListener implements RennClient.LoginListener {

        @Override
        public void onLoginSuccess() {
            ActivityUtils.afterLogin(activity);
            String cookie = client.getAccessToken().accessToken;
            // expiresIn is treated as seconds: it is multiplied by 1000 and added to the current
            // time. For example, 3600 gives an expiry one hour from now, in milliseconds.
            long expiresIn = client.getAccessToken().expiresIn;
            AuthInfo info = new AuthInfo();
            info.setUsername("" + client.getUid());
            info.setCookie(cookie);
            info.setExpireTime(System.currentTimeMillis() + expiresIn * 1000);
            info.setPlatform(3);
            // callback is null until setAuthListener is called, and results are dropped while it
            // is unset.
            if (callback != null) {
                callback.onSuccess(info);
            }
        }

        @Override
        public void onLoginCanceled() {
            if (callback != null) {
                callback.onFailure("登录出错");
            }
        }
    }
}
