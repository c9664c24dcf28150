/*
 * Callback that delivers a message id together with an integer type.
 */
package com.elnoren.mobile.live;

public interface StatusCallback {
    void onValue(String msgId, int type);
}
