/*
 * Click listener that shows the login activity's first page, moving the indicator before flipping
 * the view to child 0.
 */
package com.elnoren.mobile.login.ui;

import android.view.View;

final class SwitchFirstPageListener implements View.OnClickListener {

    final LoginActivity loginActivity;

    SwitchFirstPageListener(LoginActivity activity) {
        this.loginActivity = activity;
    }

    @Override
    public void onClick(View v) {
        loginActivity.moveIndicator(0);
        loginActivity.loginFlipper.setDisplayedChild(0);
    }
}
