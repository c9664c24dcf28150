/*
 * Adapts folder-submission callbacks to the folder list fragment. Start shows the loading view.
 * Success hides it, notifies change listeners, toasts and closes the screen. Failure hides the
 * loading view and toasts the message.
 */
package com.elnoren.mobile.group.topic;

import android.view.View;

import com.elnoren.mobile.group.TopicFolder;
import com.gartetor.util.ToastUtils;

class FragmentFolderOpListener implements TopicFolderManager.FolderOpListener
{
    final TopicFolderListFragment fragment;

    FragmentFolderOpListener(TopicFolderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOpSuccess(TopicFolder folder, String message) {
        if (fragment.isAdded()) {
            fragment.loadingView.setVisibility(View.GONE);
            // Change listeners get the topic's old folder, the destination and the topic before
            // the activity is finished.
            fragment.folderManager.notifyFolderChanged(fragment.mainFolder, folder, fragment.topic);
            ToastUtils.showText(fragment.activity, message);
            fragment.getActivity().finish();
        }
    }

    @Override
    public void onOpFailure(String message) {
        if (fragment.isAdded()) {
            fragment.loadingView.setVisibility(View.GONE);
            ToastUtils.showText(fragment.activity, message);
        }
    }

    @Override
    public void onOpStart() {
        fragment.loadingView.setVisibility(View.VISIBLE);
    }
}
