/*
 * Click listener that forwards any click on its view to the held login activity's back-press
 * handling.
 */
package com.elnoren.mobile.login.ui;

import android.view.View;

final class BackPressListener implements View.OnClickListener {

    final LoginActivity loginActivity;

    BackPressListener(LoginActivity activity) {
        this.loginActivity = activity;
    }

    @Override
    public void onClick(View v) {
        loginActivity.onBackPressed();
    }

}
