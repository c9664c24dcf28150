/*
 * Reacts to network loss on the topic screen by scheduling NetworkCheckTask 1500 ms later, so a
 * connection that is back by then produces no toast.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.NetWorkChangeReceiver;

class NetworkReconnectCallback implements NetWorkChangeReceiver.NetworkLossListener {
    
    final TopicBodyFragment host;

    NetworkReconnectCallback(TopicBodyFragment host) {
        this.host = host;
    }

    @Override
    public void onNetworkLost() {
        // 延迟后再检查网络状态
        host.handler.postDelayed(new NetworkCheckTask(this), 1500);
    }
}
