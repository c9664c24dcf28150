/*
 * Runs after a network loss and shows a long toast with the connection-closed message, but only if
 * neither Wi-Fi nor any other network is connected at that moment.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.ToastUtils;

class NetworkCheckTask implements Runnable {
    
    final NetworkReconnectCallback owner;

    NetworkCheckTask(NetworkReconnectCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        // 网络断开提示
        if (!HttpUtils2.isWifiConnected(owner.host.activity) && !HttpUtils2.isNetworkConnected(owner.host.activity)) {
            ToastUtils.showLong(owner.host.activity, owner.host.getString(R.string.net_connection_closed_message));
        }
    }
}
