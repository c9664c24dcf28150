/*
 * Click handler that makes any view it is attached to act like the system back key for the
 * praise-user activity.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class BackPressedListener implements View.OnClickListener {
    final PraiseUserActivity activity;

    BackPressedListener(PraiseUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
