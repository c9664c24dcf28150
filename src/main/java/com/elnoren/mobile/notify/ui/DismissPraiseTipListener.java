/*
 * Click handler on the praise screen's reload view that hides that view and starts loading the
 * praise users again.
 */
package com.elnoren.mobile.notify.ui;

import android.view.View;

class DismissPraiseTipListener implements View.OnClickListener {
    final NoticePraiseUserActivity activity;

    DismissPraiseTipListener(NoticePraiseUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.reloadView.setVisibility(View.GONE);
        activity.loadPraiseUsers();
    }
}
