/*
 * Opens LoginInfoActivity for the creator of the given topic when clicked, starting it from the
 * owning GroupDynamicView's context.
 */
package com.elnoren.mobile.group.widget;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.group.Topic4Newest;
import com.elnoren.mobile.login.ui.LoginInfoActivity;

class TopicCreatorClickListener implements View.OnClickListener {
    final GroupDynamicView owner;
    final Topic4Newest topic;

    TopicCreatorClickListener(GroupDynamicView owner, Topic4Newest topic) {
        this.owner = owner;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.getContext(), LoginInfoActivity.class);
        // The creator id is appended to an empty string, so the extra is stored under uid as a
        // String.
        intent.putExtra("uid", "" + topic.getCreaterId());
        owner.getContext().startActivity(intent);
    }
}
