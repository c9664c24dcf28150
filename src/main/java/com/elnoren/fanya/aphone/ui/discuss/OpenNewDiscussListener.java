/*
 * Starts the new-discussion form from the discussion detail screen when its new button is tapped.
 */
package com.elnoren.fanya.aphone.ui.discuss;

import android.content.Intent;
import android.view.View;

class OpenNewDiscussListener implements View.OnClickListener {
    final DiscussDetailActivity activity;

    OpenNewDiscussListener(DiscussDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, DiscussNewActivity.class);
        // No request code is used, so this launch returns no result to the detail screen.
        activity.startActivity(intent);
    }
}
