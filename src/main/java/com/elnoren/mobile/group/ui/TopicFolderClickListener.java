/*
 * Routes a tap on the topic folder row, shown when getAddTopicFolder() is 1, to
 * onTopicFolderClick.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class TopicFolderClickListener implements View.OnClickListener {
    final GroupProfileHeader header;

    TopicFolderClickListener(GroupProfileHeader header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        this.header.listener.onTopicFolderClick();
    }
}
