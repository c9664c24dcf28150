/*
 * Opens PraiseUserActivity for one topic, fixed at construction, and passes its id and praise
 * count as the "topicId" and "praiseCount" extras; the activity is started through the adapter's
 * context.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.group.TopicBody;

class PraiseClickListener implements View.OnClickListener {
    final TopicView adapter;
    final TopicBody topic;
    PraiseClickListener(TopicView adapter, TopicBody topic) {
        this.adapter = adapter;
        this.topic = topic;
    }
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context,
                PraiseUserActivity.class);
        intent.putExtra("topicId", topic.getId());
        intent.putExtra("praiseCount", topic.getPraise_count());
        adapter.context.startActivity(intent);
    }
}
