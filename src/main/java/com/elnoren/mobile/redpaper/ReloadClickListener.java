/*
 * Click handler on the reload view that retries the current page with the full-screen loading view
 * shown.
 */
package com.elnoren.mobile.redpaper;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

    final RedPaperListActivity activity;

    ReloadClickListener(RedPaperListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadRedPapers(false);
    }
}
