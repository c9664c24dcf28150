package com.elnoren.email.utils;

import android.content.Context;

import com.elnoren.email.config.AppConstants;

public class LoginHelper {

    private LoginHelper() {
    }

    /** Whether a mail account is signed in. */
    public static boolean isLoggedIn(Context context) {
        return AppConstants.currentUser != null;
    }
}
