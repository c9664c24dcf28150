/*
 * Routes a click on whichever view this is attached to into the detail activity's onCancel method.
 */
package com.elnoren.fanya.aphone.ui.discuss;

import android.view.View;

class DiscussDetailClickListener implements View.OnClickListener {
    final DiscussDetailActivity activity;

    DiscussDetailClickListener(DiscussDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onCancel();
    }
}
