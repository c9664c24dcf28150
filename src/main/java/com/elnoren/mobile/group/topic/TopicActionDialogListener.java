/*
 * Dialog button handler that runs one of two topic actions on the owning fragment, chosen by the
 * style value given at construction.
 */
package com.elnoren.mobile.group.topic;

import android.content.DialogInterface;

import com.elnoren.mobile.ElnoRenApplication;
import com.elnoren.mobile.group.Topic;

class TopicActionDialogListener implements DialogInterface.OnClickListener {
    TopicActionDialogListener(TopicListFragment aThis, int style, Topic topic) {
        this.owner = aThis;
        this.type = style;
        this.topic = topic;
    }

    final TopicListFragment owner;
    final int type;
    final Topic topic;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Style 1 calls clickActive; any other value calls doChicTopic, both with false as the
        // second argument.
        if (type == 1) {
            owner.clickActive(topic, false);
        } else {
            owner.doChicTopic(topic, false);
        }
        // The application-wide enabled flag is cleared after either action.
        ElnoRenApplication.enabled = false;
    }
}
