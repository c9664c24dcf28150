// Stand-in for the client of the Renren SDK (not on Maven Central; the service is gone). Renren
// sign-in is not available: login() reports it as cancelled, so there is never a token or uid.
package com.renn.rennsdk;

import android.app.Activity;
import android.content.Context;

public class RennClient {

    public interface LoginListener {
        void onLoginSuccess();

        void onLoginCanceled();
    }

    private static RennClient instance;

    private LoginListener loginListener;
    private final RennService rennService = new RennService();

    private RennClient() {
    }

    public static synchronized RennClient getInstance(Context context) {
        if (instance == null) {
            instance = new RennClient();
        }
        return instance;
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void login(Activity activity) {
        if (loginListener != null) {
            loginListener.onLoginCanceled();
        }
    }

    public AccessToken getAccessToken() {
        return null;
    }

    public Long getUid() {
        return null;
    }

    public RennService getRennService() {
        return rennService;
    }
}
