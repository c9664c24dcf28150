/*
 * Handles login navigation events for a Context. Of the three callbacks, only onUnitSelected has a
 * body: it parses a User from the session token of account binding 2 and saves it to UserPrefs.
 * onBackRequested and onLoginSucceeded do nothing.
 */
package com.elnoren.mobile.main.ui;

import android.content.Context;

import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.fanya.common.model.User;
import com.elnoren.mobile.login.AccountBinding;
import com.elnoren.mobile.login.LoginResult;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.LoginNavigator;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginResultHandler implements LoginNavigator {
    private Context context;

    public LoginResultHandler(Context context) {
        this.context = context;
    }

    @Override
    public void onBackRequested() {

    }

    @Override
    public void onUnitSelected(UnitInfo unitInfo, UserInfo userInfo) {
        // getSessionToken returns null when no binding exists, and that null is passed as it is to
        // FanyaApi.parseUser.
        User user = FanyaApi.parseUser(getSessionToken(), context);
        UserPrefs.saveUser(context, user);
    }

    @Override
    public void onLoginSucceeded(LoginResult loginResult) {

    }

    /**
     * Builds a flat JSON string of the user's ids, names, role and unit; a JSONException is
     * printed and the object built so far is still returned.
     */
    private String buildUserJson(UserInfo userInfo) {
        JSONObject userObject = new JSONObject();
        try {
            userObject.put("cxid", userInfo.getCxId());
            userObject.put("uid", userInfo.getId());
            userObject.put("uname", userInfo.getName());
            userObject.put("realname", userInfo.getRealName());
            userObject.put("roleid", userInfo.getRoleId());
            userObject.put("schoolid", userInfo.getUnitId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return userObject.toString();
    }

    private String getSessionToken() {
        AccountBinding accountBinding =
                SessionManager.getInstance(context.getApplicationContext())
                        .getAccountConfig(2);
        return accountBinding != null ? accountBinding.getJsonString() : null;
    }
}
