/*
 * Click handler for a topic's read count. It builds an Intent naming TopicFlowerFragment, with the
 * topic id as a string under "topicId" and the read count under "readCount", and passes it to the
 * host's startFragment. The count is captured when the listener is constructed, so the extra
 * carries that value.
 */
package com.elnoren.mobile.login.personalInfo;

import android.content.Intent;
import android.view.View;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.group.Topic4Newest;
import com.elnoren.mobile.group.ui.TopicFlowerFragment;

class TopicReadCountClickListener implements View.OnClickListener {

    final DynamicDataViewHolder owner;

    final Topic4Newest topic;

    final int readCount;

    final BaseActivity3 fragmentHost;


    TopicReadCountClickListener(DynamicDataViewHolder owner, Topic4Newest topic, int readCount, BaseActivity3 fragmentHost) {
        this.owner = owner;
        this.topic = topic;
        this.readCount = readCount;
        this.fragmentHost = fragmentHost;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, TopicFlowerFragment.class);
        intent.putExtra("topicId", topic.getId() + "");
        intent.putExtra("readCount", readCount);
        fragmentHost.startFragment(intent);
    }
}
