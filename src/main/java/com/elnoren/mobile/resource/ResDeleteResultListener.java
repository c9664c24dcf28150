/*
 * Result callback for a ResourceManager3 operation on one resource; the fragment uses it for its
 * onTop toggle. On start it disables the add button and shows the loading view. On the result it
 * either persists and broadcasts the change, or restores the controls and shows the returned
 * message.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.elnoren.mobile.resource.cache.SubjectResourceDao;
import com.gartetor.loader.Result;
import com.gartetor.util.ToastUtils;

class ResDeleteResultListener implements ResourceManager3.ResultCallback {

    final ResSubjectFragment fragment;

    ResDeleteResultListener(ResSubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStarted(Resource resource) {
        fragment.addButton.setEnabled(false);
        fragment.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResult(Resource resource, Result result) {
        // Status 1 takes the success path: the resource is written to the local SubjectResourceDao
        // and observers get notifyResourceRemoved. The add button is not re-enabled on this path.
        if (result.getStatus() == 1) {
            SubjectResourceDao.getInstance(fragment.getActivity()).update(resource);
            ResourceManager3.getInstance().notifyResourceRemoved(resource);
        } else {
            fragment.addButton.setEnabled(true);
            fragment.loadingView.setVisibility(View.GONE);
            ToastUtils.showToast(fragment.getActivity(), result.getMessage());
        }
        // This runs after both branches, so the loading view is hidden whatever the outcome.
        fragment.loadingView.setVisibility(View.GONE);
    }
}
