/*
 * Answers a login request by sending the login status right away when accountCallback.checkLogin
 * returns false. Otherwise it keeps the request until onActivityResult sees request code 3 with
 * RESULT_OK, and then sends the status for it.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.elnoren.mobile.login.SessionManager;
import com.gartetor.ui.WebClient;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginJsProtocol extends LoginStatusJsProtocol {
    public final static int REQUEST_CODE_LOGIN = 3;
    /**
     * Request waiting for a login result. It is cleared when the status is sent immediately, but
     * not after onActivityResult sends it.
     */
    private String pendingJson;

    public LoginJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        clientName = "CLIENT_LOGIN";
    }

    @Override
    public void handle(String request) {
        handleLoginRequest(request);
    }

    public void handleLoginRequest(String request) {
        if (!TextUtils.isEmpty(request)) {
            JSONObject json = null;
            String accountKey = null;
            try {
                json = new JSONObject(request);
                accountKey = json.optString("accountKey");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (json != null) {
                // optString yields "" when accountKey is missing, and that value goes to
                // getAccountTypeCode as is. 992 is passed to checkLogin unchanged. A null
                // accountCallback also stores the request as pending.
                int accountType = SessionManager.getInstance(getActivity()).getAccountTypeCode(accountKey);
                if (accountCallback != null && !accountCallback.checkLogin(getActivity(), 992, accountType)) {
                    sendLoginStatus(request);
                    pendingJson = null;
                } else {
                    pendingJson = request;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LOGIN
                && resultCode == Activity.RESULT_OK) {
            if (!TextUtils.isEmpty(pendingJson)) {
                sendLoginStatus(pendingJson);
            }
        }
    }
}
