package com.elnoren.mobile.settings;

import android.view.View;

/**
 * The close button of the learning portfolio: closes the page.
 */
class DeleteConfirmListener implements View.OnClickListener {
    final LearningPortfolio activity;

    DeleteConfirmListener(LearningPortfolio activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
