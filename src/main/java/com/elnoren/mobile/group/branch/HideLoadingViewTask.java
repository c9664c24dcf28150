/*
 * Runnable that hides the owning fragment's loading view with GONE, so the view also stops taking
 * layout space.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

class HideLoadingViewTask implements Runnable {

    final ResourceTopicListFragment fragment;

    HideLoadingViewTask(ResourceTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadingView.setVisibility(View.GONE);
    }
}
