/*
 * Handles CLIENT_OPEN_USERINFO by opening the user info screen for the passportID or UserID in the
 * page's JSON, only while a session is logged in; source "zhuanti" turns on the showUnit flag.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtil;
import com.gartetor.util.ToastUtils;

import org.json.JSONObject;

public class OpenUserInfoProtocal extends BaseJsProtocalExecutor {

    public OpenUserInfoProtocal(Activity activity, WebClient webClient) {
        super(activity, webClient);
        clientName = "CLIENT_OPEN_USERINFO";
    }

    @Override
    public void handle(String data) {
        if (StringUtil.isEmpty(data)) {
            return;
        }
        SessionManager sessionManager = SessionManager.getInstance(getActivity());
        // When nobody is logged in the request is dropped with no message to the user or page.
        if (sessionManager.isLoggedIn()) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String puid = jsonObject.optString("passportID");
                String source = jsonObject.optString("source");
                String uid = jsonObject.optString("UserID");
                Intent intent = new Intent(activity, LoginInfoActivity.class);
                // Missing or empty ids become empty strings so the extras carry no null.
                if (StringUtil.isEmpty(puid)) {
                    puid = "";
                }
                if (StringUtil.isEmpty(uid)) {
                    uid = "";
                }
                // At least one id is required; with both empty a toast appears and no screen
                // opens.
                if (StringUtil.isEmpty(puid) && StringUtil.isEmpty(uid)) {
                    ToastUtils.showText(activity, "puid和uid不能同时为空");
                    return;
                }
                intent.putExtra("puid", puid);
                intent.putExtra("uid", uid);
                // showUnit is 1 only for source "zhuanti", otherwise 0, including when source is
                // absent.
                intent.putExtra("showUnit", StringUtil.isEqual(source, "zhuanti") ? 1 : 0);
                getActivity().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
