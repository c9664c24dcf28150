/*
 * Gives the statistics library the current session user's id and unit id, both read from
 * SessionManager for the passed context on each call.
 */
package com.elnoren.mobile.statistics;

import android.content.Context;

import com.elnoren.mobile.login.SessionManager;
import com.gartetor.statistics.UserInfoProvider;

/**
 * 用户统计信息提供类
 */
public class UserStatisticsProvider extends UserInfoProvider {
    @Override
    public String getUserId(Context context) {
        return SessionManager.getInstance(context).getCurrentUser().getId();
    }

    @Override
    public String getUnitId(Context context) {
        return SessionManager.getInstance(context).getCurrentUser().getUnitId();
    }
}
