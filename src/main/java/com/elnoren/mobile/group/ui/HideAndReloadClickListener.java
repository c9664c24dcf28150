/*
 * Click handler for the reload view: it hides that view and then starts a new load of praise
 * users, so the retry control disappears while loading.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class HideAndReloadClickListener implements View.OnClickListener {
    final PraiseUserActivity activity;

    HideAndReloadClickListener(PraiseUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.reloadView.setVisibility(View.GONE);
        activity.loadPraiseUsers();
    }
}
