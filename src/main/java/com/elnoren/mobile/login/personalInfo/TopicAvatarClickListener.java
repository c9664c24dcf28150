/*
 * Click handler that opens LoginInfoActivity for a topic's creator. The creator id is turned into
 * a string with + "" before it goes into the "uid" extra, and the holder's context starts the
 * activity.
 */
package com.elnoren.mobile.login.personalInfo;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.group.Topic4Newest;
import com.elnoren.mobile.login.ui.LoginInfoActivity;

class TopicAvatarClickListener implements View.OnClickListener {

    final DynamicDataViewHolder owner;

    final Topic4Newest topic;

    TopicAvatarClickListener(DynamicDataViewHolder owner, Topic4Newest topic) {
        this.owner = owner;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, LoginInfoActivity.class);
        intent.putExtra("uid", topic.getCreaterId() + "");
        owner.context.startActivity(intent);
    }
}
