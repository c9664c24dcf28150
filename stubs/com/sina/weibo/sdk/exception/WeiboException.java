// Stand-in for the error of the Sina Weibo SDK (not on Maven Central).
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
