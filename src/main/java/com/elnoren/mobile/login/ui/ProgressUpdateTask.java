/*
 * Runnable that writes a percentage into the avatar progress label. For percent 42 it shows "42%".
 */
package com.elnoren.mobile.login.ui;

class ProgressUpdateTask implements Runnable {
    final LoginFragment2 fragment;
    final int percent;

    ProgressUpdateTask(LoginFragment2 fragment, int percent) {
        this.fragment = fragment;
        this.percent = percent;
    }

    @Override
    public void run() {
        // This touches a view, so the task has to run on the UI thread.
        fragment.avatarProgressText.setText(percent + "%");
    }
}
