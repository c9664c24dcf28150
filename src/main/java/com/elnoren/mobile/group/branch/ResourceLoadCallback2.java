/*
 * Follows a resource upload in a group. It shows the fragment's loading view on start, hides it on
 * success or failure, and on success and on finish reloads the resources of the tab the pager
 * currently shows. Each callback does nothing once the fragment is finishing. A failure shows the
 * error text as given.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.resource.Resource;
import com.gartetor.util.ToastUtils;

import java.util.List;

class ResourceLoadCallback2 implements GroupResourcePicker.PickerCallback {
    final ResourceTopicListFragment fragment;

    ResourceLoadCallback2(ResourceTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUploadStart() {
        if (!fragment.isFinishing()) {
            fragment.loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onUploadSucceeded(Resource resource, List<Resource> dirResources) {
        if (!fragment.isFinishing()) {
            fragment.loadingView.setVisibility(View.GONE);
            if (fragment.tabAdapter != null) {
                // The current pager item is cast to GroupResourceFragment, so this reload expects
                // the pager to be on a resource tab.
                GroupResourceFragment f = (GroupResourceFragment)fragment.tabAdapter.getItem(fragment.viewPager.getCurrentItem());
                f.loadResources();
            }
        }
    }

    @Override
    public void onUploadFailed(Resource resource, String error) {
        if (!fragment.isFinishing()) {
            fragment.loadingView.setVisibility(View.GONE);
            ToastUtils.showMessage(fragment.getActivity(), error);
        }
    }

    @Override
    public void onUploadFinished() {
        if (!fragment.isFinishing() && fragment.tabAdapter != null) {
            GroupResourceFragment f = (GroupResourceFragment)fragment.tabAdapter.getItem(fragment.viewPager.getCurrentItem());
            f.loadResources();
        }
    }
}
