package com.elnoren.mobile.pay.config;

import android.content.Context;

/**
 * The payment configuration of the logged-in user, loaded after each login.
 */
public class PayConfigManager extends ConfigLoader {
    private static PayConfigManager instance;

    private PayConfigManager(Context context) {
        super(context);
    }

    public static synchronized PayConfigManager getInstance(Context context) {
        if (instance == null) {
            instance = new PayConfigManager(context);
        }
        return instance;
    }
}
