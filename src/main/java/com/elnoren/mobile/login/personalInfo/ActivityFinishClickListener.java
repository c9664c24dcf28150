/*
 * Closes the fragment's host activity when the view this listener is set on is tapped, by calling
 * finish on the fragment's activity field.
 */
package com.elnoren.mobile.login.personalInfo;

import android.view.View;

class ActivityFinishClickListener implements View.OnClickListener {

    final PersonalDynamicFragment host;

    ActivityFinishClickListener(PersonalDynamicFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.activity.finish();
    }
}
