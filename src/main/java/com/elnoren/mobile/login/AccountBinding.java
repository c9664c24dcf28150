/*
 * Holds one bound account's settings read from the login JSON: a login type, bound and login URLs,
 * tip texts for the title, user name and password, and the raw JSON. The two opt helpers reparse
 * the stored JSON on every call. They fall back to their defaults when the JSON is empty or cannot
 * be parsed.
 */
package com.elnoren.mobile.login;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountBinding {
    /**
     * id :发给服务端的账号类型，1：图书借阅；2：教学通；
     */
    private int loginType;
    private String boundUrl;
    private String loginUrl;
    private String tipTitle;
    private String tipUname;
    private String tipPwd;

    /**
     * Raw JSON for this binding. When it is empty or null, the opt helpers return 0 or null.
     */
    private String jsonString;

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getBoundUrl() {
        return boundUrl;
    }

    public void setBoundUrl(String boundUrl) {
        this.boundUrl = boundUrl;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public String getTipTitle() {
        return tipTitle;
    }

    public void setTipPwd(String tipPwd) {
        this.tipPwd = tipPwd;
    }

    public String getTipUname() {
        return tipUname;
    }

    public void setTipTitle(String tipTitle) {
        this.tipTitle = tipTitle;
    }

    public String getTipPwd() {
        return tipPwd;
    }

    public void setTipUname(String tipUname) {
        this.tipUname = tipUname;
    }

    public String getJsonString() {
        return jsonString;
    }

    /** The account's user information, as the JSON it came in. */
    public String getUserInfoJson() {
        return getJsonString();
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    /**
     * Parses jsonString afresh on each call. A missing key also yields 0 through optInt, so a
     * stored 0 cannot be told apart from an absent key.
     */
    public int optIntFromJson(String name) {
        int value = 0;
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject obj = new JSONObject(jsonString);
                value = obj.optInt(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Returns null when jsonString is empty or cannot be parsed. When it parses but the key is
     * missing, it returns "", since optString defaults to an empty string.
     */
    public String optStringFromJson(String name) {
        String value = null;
        JSONObject obj = null;
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                obj = new JSONObject(jsonString);
                value = obj.optString(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }
}
