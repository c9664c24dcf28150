/*
 * Result handler for a topic choice toggle. The loaded callback shows the loading overlay. The
 * result callback flips the topic's choice flag on status 1 and reports it to PanelFragment, then
 * hides the overlay and, on status 0, shows the server message.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.elnoren.mobile.group.Topic;
import com.gartetor.loader.Result;
import com.gartetor.util.ToastUtils;

class TopicChoiceCallback implements PanelFragment.TopicCallback {
    final GroupFragment fragment;

    TopicChoiceCallback(GroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTopicLoaded(Topic topic) {
        fragment.loadingTransparentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTopicLoadFailed(Topic topic, Result result) {
        if (result.getStatus() == 1) {
            // The choice flag flips between 0 and 1, so 0 becomes 1 and anything else becomes 0;
            // both branches pass the updated topic to notifyTopicDeleted.
            if (topic.getChoice() == 0) {
                topic.setChoice(1);
                PanelFragment.getInstance().notifyTopicDeleted(topic);
            } else {
                topic.setChoice(0);
                PanelFragment.getInstance().notifyTopicDeleted(topic);
            }
        }
        // The model change above runs even after the fragment is detached; only the view work
        // waits for an attached fragment with a live activity. A status other than 0 or 1 just
        // hides the overlay.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing() && fragment.isAdded() && !fragment.isDetached()) {
            fragment.loadingTransparentView.setVisibility(View.GONE);
            if (result.getStatus() == 0) {
                ToastUtils.showMessage(fragment.getActivity(), result.getMessage());
            }
        }
    }
}
