/*
 * Click handler on the list's reload view that reruns NoticeListFragment.loadPage after a failed
 * first load.
 */
package com.elnoren.mobile.notify.ui;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final NoticeListLoaderCallbacks listCallbacks;

    RetryClickListener(NoticeListLoaderCallbacks callbacks) {
        this.listCallbacks = callbacks;
    }

    @Override
    public void onClick(View v) {
        listCallbacks.owner.loadPage();
    }
}
