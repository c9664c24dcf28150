/*
 * Result handler for a topic pin toggle. The loaded callback shows the loading overlay. On status
 * 1 the result callback flips the topic's top flag and announces the change through PanelFragment,
 * then hides the overlay if the fragment is attached and, on status 0, shows the server message.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.Topic;
import com.gartetor.loader.Result;
import com.gartetor.util.ToastUtils;

class TopicPinCallback implements PanelFragment.TopicCallback {
    final GroupFragment fragment;

    TopicPinCallback(GroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTopicLoaded(Topic topic) {
        fragment.loadingTransparentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTopicLoadFailed(Topic topic, Result result) {
        if (result.getStatus() == 1) {
            // Example: top 0 becomes 1 and is announced through notifyTopicTopChanged, while top
            // 1, or any non-zero value, becomes 0 and is announced through
            // notifyTopicChoiceChanged.
            if (topic.getTop() == 0) {
                topic.setTop(1);
                PanelFragment.getInstance().notifyTopicTopChanged(topic);
            } else {
                topic.setTop(0);
                PanelFragment.getInstance().notifyTopicChoiceChanged(topic);
            }
        }
        // A status other than 0 or 1 only hides the overlay, without changing the topic or showing
        // a message.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing() && fragment.isAdded() && !fragment.isDetached()) {
            fragment.loadingTransparentView.setVisibility(View.GONE);
            if (result.getStatus() == 0) {
                ToastUtils.showMessage(fragment.getActivity(), result.getMessage());
            }
        }
    }
}
