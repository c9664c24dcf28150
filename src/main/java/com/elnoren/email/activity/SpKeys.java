package com.elnoren.email.activity;

import com.elnoren.email.utils.PrefsHelper;

/**
 * Reads the signed-in account's settings ("spConfigInfo") where no context is at hand.
 */
public class SpKeys {

    private SpKeys() {
    }

    public static String getValue(String key) {
        return new PrefsHelper(PrefsHelper.getContext(), "spConfigInfo").getString(key);
    }

    public static String getString(String key) {
        return getValue(key);
    }
}
