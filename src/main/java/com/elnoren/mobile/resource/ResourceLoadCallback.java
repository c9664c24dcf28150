package com.elnoren.mobile.resource;

import android.view.View;

import com.elnoren.mobile.resource.cache.SubjectResourceDao;
import com.gartetor.loader.Result;
import com.gartetor.util.ToastUtils;

/**
 * Callback for the request started by SearchResourceFragment.deleteResource. It shows the
 * fragment's wait view when the request starts and hides it when the result arrives. On status 1
 * it deletes the current user's cached row for the resource's cataid and key, then reports the
 * resource through notifyResourceAdded, which SearchChangeListener uses to prune the lists. Any
 * other status shows the result message as a toast.
 */
class ResourceLoadCallback implements ResourceManager3.ResultCallback {
    final SearchResourceFragment fragment;

    ResourceLoadCallback(SearchResourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStarted(Resource resource) {
        fragment.waitView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResult(Resource resource, Result result) {
        // A result that arrives while the fragment is finishing is dropped, so no views are
        // touched.
        if (fragment.isFinishing()) {
            return;
        }
        fragment.waitView.setVisibility(View.GONE);
        if (result.getStatus() == 1) {
            SubjectResourceDao dao = SubjectResourceDao.getInstance(fragment.getActivity());
            dao.deleteByKey(fragment.user.getId(), resource.getCataid(), resource.getKey());
            ResourceManager3.getInstance().notifyResourceAdded(resource);
        } else {
            ToastUtils.showText(fragment.getActivity(), result.getMessage());
        }
    }
}
