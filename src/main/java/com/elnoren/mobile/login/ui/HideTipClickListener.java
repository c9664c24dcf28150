/*
 * Click handler that hides the fragment's guide view and stores the value 1 in preferences under
 * the key given at construction.
 */
package com.elnoren.mobile.login.ui;

import android.view.View;

import com.elnoren.mobile.util.PrefsUtils;

class HideTipClickListener implements View.OnClickListener {
    final LoginFragment2 fragment;
    final String tipUrl;

    HideTipClickListener(LoginFragment2 fragment, String urlUrl) {
        this.fragment = fragment;
        this.tipUrl = urlUrl;
    }

    @Override
    public void onClick(View v) {
        fragment.guideView.setVisibility(View.GONE);
        // The constructor's urlUrl string is used as the preference key, and the stored value is
        // the integer 1.
        PrefsUtils.putValue(fragment.activity24, tipUrl, 1);
    }
}
