package com.gartetor.statistics;

import android.content.Context;

/**
 * Names the user of the usage statistics (see ActivityUtils); the app sets its own.
 */
public abstract class UserInfoProvider {

    private static UserInfoProvider provider;

    public static void setProvider(UserInfoProvider userInfoProvider) {
        provider = userInfoProvider;
    }

    public static UserInfoProvider getProvider() {
        return provider;
    }

    public abstract String getUserId(Context context);

    public abstract String getUnitId(Context context);
}
