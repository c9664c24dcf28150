/*
 * Runnable that passes its captured message string to HttpUtils2.fetchString when run, and ignores
 * the return value.
 */
package com.elnoren.mobile.main.ui;

import com.gartetor.util.HttpUtils2;

class ToastRunnable implements Runnable {
    final MainTabActivity activity;
    final String message;

    ToastRunnable(MainTabActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        HttpUtils2.fetchString(message);
    }
}
