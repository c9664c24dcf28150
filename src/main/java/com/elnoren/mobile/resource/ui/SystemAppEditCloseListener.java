/*
 * Click handler that closes the SystemAppEditActivity it was created for by calling finish on it.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

class SystemAppEditCloseListener implements View.OnClickListener {
    final SystemAppEditActivity activity;
    SystemAppEditCloseListener(SystemAppEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
