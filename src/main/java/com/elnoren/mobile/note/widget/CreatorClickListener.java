/*
 * On click, opens the profile of the Topic4Newest's creator through LoginInfoLauncher with the
 * item view's context. The creator id is turned into text by concatenating it with an empty
 * string.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;

import com.elnoren.mobile.login.ui.LoginInfoLauncher;
import com.elnoren.mobile.group.Topic4Newest;

/**
 * A feed item's author name or picture: opens the author's profile.
 */
class CreatorClickListener implements View.OnClickListener {
    final DynamicShareItemView view;
    final Topic4Newest topic;

    CreatorClickListener(DynamicShareItemView view, Topic4Newest topic) {
        this.view = view;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        LoginInfoLauncher.launch(view.getContext(), "" + topic.getCreaterId());
    }
}
