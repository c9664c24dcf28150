/*
 * Click handler that routes a view tap to VersionScanInstructionsActivity's onBackPressed, taking
 * the same path as the system back key.
 */
package com.elnoren.mobile.main.ui;

import android.view.View;

class VersionScanBackClickListener implements View.OnClickListener {

    final VersionScanInstructionsActivity activity;

    VersionScanBackClickListener(VersionScanInstructionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }

}
