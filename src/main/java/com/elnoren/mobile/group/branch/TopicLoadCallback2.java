/*
 * Result handler for a topic operation. The loaded callback shows the loading overlay. On status 1
 * the result callback passes the topic to PanelFragment.notifyTopicAdded and refreshes the
 * fragment's empty state. It then hides the overlay if the fragment is still attached and shows
 * the server message on status 0.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.Topic;
import com.gartetor.loader.Result;
import com.gartetor.util.ToastUtils;

class TopicLoadCallback2 implements PanelFragment.TopicCallback {
    final GroupFragment fragment;

    TopicLoadCallback2(GroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTopicLoaded(Topic topic) {
        fragment.loadingTransparentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTopicLoadFailed(Topic topic, Result result) {
        if (result.getStatus() == 1) {
            PanelFragment.getInstance().notifyTopicAdded(topic);
            // This refresh runs before the attachment check below, so it happens even when the
            // fragment is already detached.
            fragment.refreshEmptyState();
        }
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing() && fragment.isAdded() && !fragment.isDetached()) {
            fragment.loadingTransparentView.setVisibility(View.GONE);
            if (result.getStatus() == 0) {
                ToastUtils.showMessage(fragment.getActivity(), result.getMessage());
            }
        }
    }
}
