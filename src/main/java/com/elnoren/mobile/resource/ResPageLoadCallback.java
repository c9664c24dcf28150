/*
 * Drives the fragment's loading and retry views during a folder load. Start hides the retry view.
 * Success hides the spinner and rebuilds the list. Error hides the spinner, shows the retry view
 * only when nothing is listed, and always toasts the message.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.gartetor.util.ToastUtils;

import java.util.List;

class ResPageLoadCallback implements ResourceManager3.LoadListener {

    final ResSubjectFragment fragment;

    ResPageLoadCallback(ResSubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadStart() {
        if (!fragment.isFinishing() && (fragment.loadingView != null)) {
            fragment.reloadView.setVisibility(View.GONE);
            // The spinner appears only over an empty list, so a reload does not cover rows that
            // are already shown.
            if (fragment.resources.isEmpty()) {
                fragment.loadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLoadSuccess(List<Resource> folders, String scope) {
        if (!fragment.isFinishing() && (fragment.loadingView != null)) {
            fragment.loadingView.setVisibility(View.GONE);
            fragment.loadResources(folders);
        }
    }

    @Override
    public void onLoadError(String message) {
        if (!fragment.isFinishing() && (fragment.loadingView != null)) {
            fragment.loadingView.setVisibility(View.GONE);
            if (fragment.resources.isEmpty()) {
                // A new ResRetryListener is attached on each error; tapping the retry view calls
                // the fragment's reloadResources.
                fragment.reloadView.setOnClickListener(new ResRetryListener(this));
                fragment.reloadView.setVisibility(View.VISIBLE);
            }
            ToastUtils.showToast(fragment.getActivity(), message);
        }
    }
}
