/*
 * Forwards a tap on the header's support button to the activity's praise method.
 */
package com.elnoren.fanya.aphone.ui.discuss;

import android.view.View;

class PraiseClickListener implements View.OnClickListener {
    final DiscussDetailActivity activity;

    PraiseClickListener(DiscussDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.praise();

    }
}
