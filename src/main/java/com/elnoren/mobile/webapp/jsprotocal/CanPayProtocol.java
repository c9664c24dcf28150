/*
 * Replies to the page's pay-capability query by calling the CLIENT_CAN_PAY JavaScript callback
 * with "1", but only when ProxyConfig.payEnabled is set and a web client exists; otherwise the
 * page gets no reply at all.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.gartetor.ProxyConfig;
import com.gartetor.ui.WebClient;

/**
 * 支付功能开启时通知页面
 */
public class CanPayProtocol extends BaseJsProtocalExecutor {

    public CanPayProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        clientName = "CLIENT_CAN_PAY";
    }

    @Override
    public void handle(String data) {
        if (ProxyConfig.payEnabled && webClient != null) {
            webClient.callJs(clientName, "1");
        }
    }

}
