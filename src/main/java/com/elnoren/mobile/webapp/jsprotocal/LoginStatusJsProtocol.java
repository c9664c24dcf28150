/*
 * Answers the page's login-status query by echoing its JSON back through triggerClient with an
 * added "status" field. The status is 1 when accountCallback exists and checkLoginInternal returns
 * false, and 0 otherwise.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.text.TextUtils;

import com.elnoren.mobile.login.SessionManager;
import com.gartetor.ui.WebClient;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginStatusJsProtocol extends BaseJsProtocalExecutor {
    public LoginStatusJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        clientName = "CLIENT_LOGIN_STATUS";
    }

    @Override
    public void handle(String request) {
        sendLoginStatus(request);
    }

    /**
     * 查询用户登录状态
     */
    public void sendLoginStatus(String request) {
        if (!TextUtils.isEmpty(request)) {
            JSONObject json = null;
            String accountKey = null;
            int accountType = 0;
            try {
                json = new JSONObject(request);
                accountKey = json.optString("accountKey");
                // The account type starts from loginId (0 when absent). It is replaced by the code
                // SessionManager gives for accountKey whenever accountKey is non-empty.
                accountType = json.optInt("loginId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Unparseable JSON leaves json null, so nothing is sent back.
            if (json != null) {
                if (!TextUtils.isEmpty(accountKey)) {
                    accountType = SessionManager.getInstance(getActivity()).getAccountTypeCode(accountKey);
                }
                boolean noLogin = true;
                if (accountCallback != null
                        && !accountCallback.checkLoginInternal(getActivity(), false, null, 0, accountType)) {
                    noLogin = false;
                }
                try {
                    int status = noLogin ? 0 : 1;
                    json.put("status", status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // For example, {"loginId":2} with the check returning false comes back as
                // {"loginId":2,"status":1}. put overwrites any status field the request already
                // had.
                triggerClient(json.toString());
            }
        }
    }
}
