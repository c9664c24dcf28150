/*
 * Answers a web page's request for one account's stored configuration. handle passes the raw JSON
 * argument to fetchUserInfo, which reads the accountKey field, looks that account up through
 * SessionManager for the host activity, and hands the configuration's JSON string to
 * triggerClient.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.text.TextUtils;

import com.elnoren.mobile.login.SessionManager;
import com.gartetor.ui.WebClient;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserInfoProtocol extends BaseJsProtocalExecutor{
    private Activity hostActivity;

    public GetUserInfoProtocol(Activity host,WebClient webClient) {
        super(host,webClient);
        this.hostActivity = host;
        clientName ="CLIENT_GET_USERINFO";
    }

    @Override
    public void handle(String jsonParams) {
        fetchUserInfo(jsonParams);
    }

    public void fetchUserInfo(String jsonParams){
        // Null or empty parameters end the call here, and no reply is sent to the page.
        if(TextUtils.isEmpty(jsonParams)){
            return;
        }
        JSONObject jsonObject = null;
        String accountKey = null;
        try {
            jsonObject = new JSONObject(jsonParams);
            accountKey =jsonObject.optString("accountKey");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A parse failure leaves jsonObject null and stops here with no reply; a missing
        // accountKey field reaches the lookup as optString's empty string.
        if(jsonObject == null || hostActivity ==null){
            return;
        }
        String userInfo = SessionManager.getInstance(hostActivity).getAccountConfig(accountKey).getJsonString();

        triggerClient(userInfo);
    }

}
