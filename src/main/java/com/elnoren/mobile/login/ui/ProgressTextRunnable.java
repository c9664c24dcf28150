/*
 * Captures one percent value at creation and writes it to the fragment's progressText when run;
 * the caller chooses the thread.
 */
package com.elnoren.mobile.login.ui;

/**
 * Shows upload progress as text, e.g. 42 becomes "42%".
 */
class ProgressTextRunnable implements Runnable {
    final UserInfoFragment fragment;
    final int percent;

    ProgressTextRunnable(UserInfoFragment fragment, int percent) {
        this.fragment = fragment;
        this.percent = percent;
    }

    @Override
    public void run() {
        fragment.progressText.setText(percent + "%");
    }
}
