/*
 * Opens TopicFlowerFragment for one topic. A click builds an Intent with the topic id under
 * topicId and the count captured at construction under readCount, then hands it to the activity's
 * startFragment.
 */
package com.elnoren.mobile.group.widget;

import android.content.Intent;
import android.view.View;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.group.Topic4Newest;
import com.elnoren.mobile.group.ui.TopicFlowerFragment;

class ReadCountClickListener implements View.OnClickListener {

    final GroupDynamicView groupView;
    final Topic4Newest topic;
    final int readcount;
    final BaseActivity3 activity;

    ReadCountClickListener(GroupDynamicView groupDynamicView, Topic4Newest topic4Newest, int count, BaseActivity3 baseActivity3) {
        groupView = groupDynamicView;
        topic = topic4Newest;
        readcount = count;
        activity = baseActivity3;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(groupView.getContext(), TopicFlowerFragment.class);
        // The id is sent as text, so an id of 42 goes out as "42".
        intent.putExtra("topicId", "" + topic.getId());
        intent.putExtra("readCount", readcount);
        activity.startFragment(intent);
    }

}
