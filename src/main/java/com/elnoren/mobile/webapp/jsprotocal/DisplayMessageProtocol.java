/*
 * Shows a toast on the protocol's activity with the "message" field of the JSON argument sent by
 * the web page.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.text.TextUtils;

import com.gartetor.ui.WebClient;
import com.gartetor.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示网页消息提示
 */
public class DisplayMessageProtocol extends BaseJsProtocalExecutor {
    public DisplayMessageProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        this.clientName = "CLIENT_DISPLAY_MESSAGE";
    }

    @Override
    public void handle(String arg) {
        showMessage(arg);
    }

    public void showMessage(String arg){
        JSONObject  jsonObject = null;
        // An empty argument, a missing or empty message, or invalid JSON shows nothing; invalid
        // JSON is only logged.
        if (!TextUtils.isEmpty(arg)){
            try {
                jsonObject = new JSONObject(arg);
                String message = jsonObject.optString("message");
                if (!TextUtils.isEmpty(message)){
                    ToastUtils.showText(getActivity(),message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
