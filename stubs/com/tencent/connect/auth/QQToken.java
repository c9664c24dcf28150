// Stand-in for the token of Tencent's QQ Connect SDK (not on Maven Central).
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;

    public QQToken(String appId) {
        this.appId = appId;
    }
}
