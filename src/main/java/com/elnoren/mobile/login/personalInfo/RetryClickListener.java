package com.elnoren.mobile.login.personalInfo;

import android.view.View;

/**
 * The retry view of a first page that failed loads it again.
 */
class RetryClickListener implements View.OnClickListener {

    final PersonalDynamicFragment.DynamicListCallback callback;

    RetryClickListener(PersonalDynamicFragment.DynamicListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.owner.reload();
    }
}
