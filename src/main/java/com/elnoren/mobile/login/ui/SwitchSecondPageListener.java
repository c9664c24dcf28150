/*
 * Click listener that shows the login activity's second page, moving the indicator before flipping
 * the view to child 1.
 */
package com.elnoren.mobile.login.ui;

import android.view.View;

final class SwitchSecondPageListener implements View.OnClickListener {

    final LoginActivity loginActivity;

    SwitchSecondPageListener(LoginActivity activity) {
        this.loginActivity = activity;
    }

    @Override
    public void onClick(View v) {
        loginActivity.moveIndicator(1);
        loginActivity.loginFlipper.setDisplayedChild(1);
    }

}
