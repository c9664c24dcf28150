/*
 * Closes the given activity when the bound view is clicked; VrActivity binds it to its title-bar
 * left button.
 */
package com.elnoren.mobile.vr;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final VrActivity activity;

    FinishClickListener(VrActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
