/*
 * Retries the group fetch from the reload view by calling loadGroups on the fragment held by the
 * failed load callback.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final GroupLoadCallback2 callback;

    RetryClickListener(GroupLoadCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        callback.fragment.loadGroups();
    }
}
