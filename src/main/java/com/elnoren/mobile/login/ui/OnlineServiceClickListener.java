/*
 * Click listener that opens the online-service page through the app's shared navigator, titled
 * with the service string and using the URL from the common API class.
 */
package com.elnoren.mobile.login.ui;

import android.view.View;

import com.elnoren.fanya.aphone.NavigatorHolder;
import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.mobile.wenhuatongchuan.R;

final class OnlineServiceClickListener implements View.OnClickListener {

    final LoginActivity loginActivity;

    OnlineServiceClickListener(LoginActivity activity) {
        this.loginActivity = activity;
    }

    @Override
    public void onClick(View v) {
        NavigatorHolder.getInstance().openPageWithTypeAndTitle(loginActivity, loginActivity.getString(R.string.service_online),
                2, ApiUrls.getOnlineServiceUrl());
    }

}
