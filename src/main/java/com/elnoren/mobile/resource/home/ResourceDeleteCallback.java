/*
 * Tracks a delete operation for the fragment: the loading overlay shows when it starts and hides
 * when it finishes. On status 1 the cached entry is deleted from CourseResourceDao for the current
 * user, MyCourseManager is notified that the resource changed, the resource is dropped from
 * noteFolderResources and the list redraws. Any other status shows the result message as an error
 * toast.
 */
package com.elnoren.mobile.resource.home;

import android.view.View;

import com.elnoren.mobile.resource.MyCourseManager;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.cache.CourseResourceDao;
import com.gartetor.loader.Result;
import com.gartetor.util.ToastUtils;

class ResourceDeleteCallback implements MyCourseManager.ResourceOperationCallback {

    final NewHomeSearchFragment fragment;

    ResourceDeleteCallback(NewHomeSearchFragment newhomesearchfragment) {
        fragment = newhomesearchfragment;
    }

    @Override
    public void onOperationStart(Resource resource) {
        fragment.loadingOverlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onOperationFinish(Resource resource, Result result) {
        // Once the fragment is finishing, the result is dropped entirely: no overlay change, cache
        // delete, notification or toast.
        if (!fragment.isFinishing()) {
            fragment.loadingOverlay.setVisibility(View.GONE);

            if (result.getStatus() == 1) {
                CourseResourceDao.getInstance(fragment.getActivity()).deleteByKey(fragment.userInfo.getId(), resource.getCataid(), resource.getKey());
                MyCourseManager.getInstance().notifyResourceChanged(resource);
                if (fragment.noteFolderResources.contains(resource)) {
                    fragment.noteFolderResources.remove(resource);
                }

                fragment.adapter.notifyDataSetChanged();
            } else {
                ToastUtils.showErrorToast(fragment.getActivity(), result.getMessage());
            }
        }
    }
}
