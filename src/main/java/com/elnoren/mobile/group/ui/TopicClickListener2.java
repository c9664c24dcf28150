/*
 * Click handler that asks the activity to load the topic body for the topicId held by its
 * TopicBodyLoaderCallbacks.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class TopicClickListener2 implements View.OnClickListener {
    final CreateTopicActivity.TopicBodyLoaderCallbacks holder;

    TopicClickListener2(CreateTopicActivity.TopicBodyLoaderCallbacks topicBodyLoaderCallbacks) {
        this.holder = topicBodyLoaderCallbacks;
    }

    @Override
    public void onClick(View view) {
        holder.activity.loadTopicBody(holder.topicId);
    }
}
