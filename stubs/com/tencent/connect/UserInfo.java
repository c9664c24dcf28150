// Stand-in for the profile request of Tencent's QQ Connect SDK (not on Maven Central). There is no
// QQ server to ask, so the request answers with an error.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(Tencent.ERROR_NOT_AVAILABLE, "QQ profile is not available", null));
    }
}
