/*
 * Opens a topic's detail screen in a container activity, passing the topic id as a string and the
 * read count captured when the listener was built.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.app.ActivityLauncher;
import com.elnoren.mobile.group.Topic;

class TopicOpenClickListener implements View.OnClickListener {

    final TopicView owner;
    final Topic topic;
    final int readCount;

    TopicOpenClickListener(TopicView owner, Topic topic, int readCount) {
        this.owner = owner;
        this.topic = topic;
        this.readCount = readCount;
    }

    @Override
    public void onClick(View v) {
        //open topic mode.
        Intent intent = new Intent(owner.context, TopicFlowerFragment.class);
        // Concatenating with an empty string turns the id into text, so the receiver reads this
        // extra as a String.
        intent.putExtra("topicId", "" + topic.getId());
        intent.putExtra("readCount", readCount);
        ActivityLauncher.startContainerActivity(owner.context, intent);
    }
}
