/*
 * Scrolls the compose screen to its top and then gives focus to the body editor. EmailLoadCallback
 * posts it after filling the fields.
 */
package com.elnoren.email.activity;

import android.widget.ScrollView;

class ScrollToTopRunnable implements Runnable {

    final EmailLoadCallback emailLoadCallback;

    ScrollToTopRunnable(EmailLoadCallback emailLoadCallback) {
        this.emailLoadCallback = emailLoadCallback;
    }

    @Override
    public void run() {
        emailLoadCallback.activity.scrollView.fullScroll(ScrollView.FOCUS_UP);
        emailLoadCallback.activity.editor.requestFocus();
    }
}
