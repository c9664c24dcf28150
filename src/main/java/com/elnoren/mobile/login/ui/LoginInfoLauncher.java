/*
 * Static helpers that start LoginInfoActivity with "uid" and/or "puid" string extras, from the
 * given context.
 */
package com.elnoren.mobile.login.ui;

import android.content.Context;
import android.content.Intent;

/**
 * 启动个人信息界面的方法类
 */
public class LoginInfoLauncher {

    /**
     * Delegates with a null puid, so the intent carries a puid extra whose value is null.
     */
    public static void launch(Context context, String uid) {
        launchWithPuid(context, uid, null);
    }

    public static void launchWithPuid(Context context, String uid, String puid) {
        Intent intent = new Intent(context, LoginInfoActivity.class);
        intent.putExtra("puid", puid);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    /**
     * Only puid is put here, so this intent has no uid extra at all, unlike launch, which always
     * sets both keys.
     */
    public static void launchPuidOnly(Context context, String puid) {
        Intent intent = new Intent(context, LoginInfoActivity.class);
        intent.putExtra("puid", puid);
        context.startActivity(intent);
    }

    /**
     * Puts the same two extras as launchWithPuid in the other order, so both methods build
     * equivalent intents.
     */
    public static void launchWithUid(Context context, String uid, String puid) {
        Intent intent = new Intent(context, LoginInfoActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("puid", puid);
        context.startActivity(intent);
    }

}
