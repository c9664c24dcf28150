package com.elnoren.mobile.main.ui;

import android.content.Intent;

/**
 * A screen start put off until the user has logged in: its intent, its enter and exit animations
 * and the request code to start it with.
 */
public class TopicListFragment {
    private final Intent intent;
    private final int enterAnim;
    private final int exitAnim;
    private int requestCode;

    public TopicListFragment(Intent intent, int enterAnim, int exitAnim) {
        this.intent = intent;
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
    }

    public Intent getIntent() {
        return intent;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
