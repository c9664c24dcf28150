/*
 * Returns true when the current user's login state is anything other than 1 or the real name is
 * non-empty. Otherwise it returns false and opens CompleteUserNameActivity, unless
 * CommonUtils.isFastClick reports a rapid repeat, in which case nothing is opened. The
 * isForceInput flag reaches the screen inside a Bundle stored under the extra "args".
 */
package com.elnoren.mobile.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.login.ui.CompleteUserNameActivity;
import com.elnoren.mobile.user.UserInfo;

public class RealNameGuard {
/**
 * 已有实名或未登录，不作任何操作，返回true
 * 已登录且无实名，弹出实名设置界面，返回false
 */
public static boolean ensureRealName(Context ctx, boolean isForceInput) {
    boolean res = false;
    SessionManager mgr = SessionManager.getInstance(ctx);
    UserInfo ui = mgr.getCurrentUser();
    if (ui.getLoginState() != 1 || !TextUtils.isEmpty(ui.getRealName())) {
        res = true;
    } else {
        boolean isFastClick = CommonUtils.isFastClick();
        if (!isFastClick) {
            Intent intent = new Intent(ctx, CompleteUserNameActivity.class);
            Bundle bundle=new Bundle();
            bundle.putBoolean("isForceInput",isForceInput);
            intent.putExtra("args", bundle);
            ctx.startActivity(intent);
        }
    }
    return res;
}
}
