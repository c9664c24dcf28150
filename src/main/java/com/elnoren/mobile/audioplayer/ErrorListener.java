/*
 * Receives exceptions from the service through onError. onInfo takes a what/extra code pair.
 */
package com.elnoren.mobile.audioplayer;

//音频服务错误监听器
public interface ErrorListener {
    void onError(Exception e);
    boolean onInfo(int what,int extra);
}
