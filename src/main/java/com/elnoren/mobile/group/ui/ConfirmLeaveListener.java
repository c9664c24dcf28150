/*
 * Dialog button handler that asks the fragment held by the actions object to delete the topic,
 * whichever button was pressed.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

class ConfirmLeaveListener implements DialogInterface.OnClickListener {

    final TopicBodyFragment.TopicBodyActions host;

    ConfirmLeaveListener(TopicBodyFragment.TopicBodyActions host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.host.deleteTopic();
    }
}
