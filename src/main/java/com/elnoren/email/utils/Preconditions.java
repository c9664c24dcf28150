/*
 * Forwards login steps. Both save methods store a login name and password through
 * AccountUtils.saveAccount, refresh calls AccountUtils.initMailbox, and the other methods call a
 * method on the given activity.
 */
package com.elnoren.email.utils;

import com.elnoren.email.activity.DeleteAccountActivity;
import com.elnoren.email.activity.ServerSettingActivity;
import com.elnoren.email.activity.SwitchAccountActivity;
import com.elnoren.email.bean.ServerInfo;

/**
 * The steps after the server settings or the account switch signed an account in.
 */
public class Preconditions {

    private Preconditions() {
    }

    public static void saveLogin(String loginName, String password) {
        AccountUtils.saveAccount(loginName, password);
    }

    public static void saveServer(ServerInfo serverInfo) {
        // Only the login name and password are passed on; the host and port of serverInfo are not.
        AccountUtils.saveAccount(serverInfo.getLoginName(), serverInfo.getPassword());
    }

    public static void refresh() {
        AccountUtils.initMailbox();
    }

    public static void applyLogin(ServerSettingActivity activity) {
        activity.saveAccountBind();
    }

    public static void applyLogin(SwitchAccountActivity activity) {
        activity.saveAccountBind();
    }

    public static void dismissLoading(DeleteAccountActivity activity) {
        activity.dismissLoadingDialog();
    }
}
