/*
 * Result callback for the fragment's deleteResource request. onStarted disables the add button and
 * shows the loading view. onResult does nothing if the fragment is finishing; otherwise, on status
 * 1 it removes the cached row and notifies observers, and on any other status it restores the
 * controls and toasts the message.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.elnoren.mobile.resource.cache.SubjectResourceDao;
import com.gartetor.loader.Result;
import com.gartetor.util.ToastUtils;

class ResMoveResultListener implements ResourceManager3.ResultCallback {

    final ResSubjectFragment fragment;

    ResMoveResultListener(ResSubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStarted(Resource resource) {
        fragment.addButton.setEnabled(false);
        fragment.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResult(Resource resource, Result result) {
        if (fragment.isFinishing()) {
            return;
        }
        if (result.getStatus() == 1) {
            // The cached row is found by the current user's id, the catalog id and the key. On
            // this path the loading view and add button stay as onStarted left them.
            SubjectResourceDao.getInstance(fragment.getActivity()).deleteByKey(fragment.user.getId(), resource.getCataid(), resource.getKey());
            ResourceManager3.getInstance().notifyResourceAdded(resource);
        } else {
            fragment.addButton.setEnabled(true);
            fragment.loadingView.setVisibility(View.GONE);
            ToastUtils.showToast(fragment.getActivity(), result.getMessage());
        }
    }

}
