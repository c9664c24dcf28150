/*
 * Posts a RefreshDataEvent on the default EventBus. The event carries a certify status read from
 * the page's JSON together with the raw data string.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.login.RefreshDataEvent;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

// 刷新账户认证状态协议
public class CertifyRefreshProtocol extends BaseJsProtocalExecutor {

    public CertifyRefreshProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);

        clientName = "CLIENT_REFRESH_CERTIFY_STATUS";
    }

    @Override
    public void handle(String data) {
        // Stays 2 when data is empty or is not valid JSON. Valid JSON without "certifyStatus"
        // gives 0 from optInt, so "{}" posts 0 while "" posts 2.
        int certifyStatus = 2;
        if (!StringUtils3.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                certifyStatus = jsonObject.optInt("certifyStatus");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        RefreshDataEvent event = new RefreshDataEvent(certifyStatus, data);
        EventBus.getDefault().post(event);
    }

}
