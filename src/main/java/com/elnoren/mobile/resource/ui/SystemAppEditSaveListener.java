/*
 * Click handler that calls saveAndFinish on the SystemAppEditActivity it was created for.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

class SystemAppEditSaveListener implements View.OnClickListener {
    final SystemAppEditActivity activity;
    SystemAppEditSaveListener(SystemAppEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveAndFinish();
    }
}
