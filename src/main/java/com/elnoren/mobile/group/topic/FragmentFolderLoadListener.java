/*
 * Adapts the manager's folder-load callbacks to the folder list fragment. Start shows the loading
 * view. Success hides it and displays the tree. Failure hides it and toasts the error.
 */
package com.elnoren.mobile.group.topic;

import android.view.View;

import com.elnoren.mobile.group.TopicFolder;
import com.gartetor.util.ToastUtils;

class FragmentFolderLoadListener implements TopicFolderManager.FolderLoadListener
{
    final TopicFolderListFragment fragment;

    FragmentFolderLoadListener(TopicFolderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadStart() {
        fragment.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadSuccess(TopicFolder folder) {
        // Results can arrive after the fragment is detached, so the UI is touched only while it is
        // still added.
        if (fragment.isAdded()) {
            fragment.loadingView.setVisibility(View.GONE);
            fragment.showFolder(folder);
        }
    }

    @Override
    public void onLoadFailure(TopicFolder folder, String error) {
        if (fragment.isAdded()) {
            fragment.loadingView.setVisibility(View.GONE);
            ToastUtils.showText(fragment.activity, error);
        }
    }
}
