/*
 * Ignores the task result and opens the group detail at once. When a callback is set, it reports
 * success 1 to it 1500 ms later through DelayedSuccessRunnable.
 */
package com.elnoren.mobile.chat.manager;

import com.gartetor.task.AsyncTaskBase;
import com.hyphenate.chat.EMGroup;

class CreateGroupCallback extends AsyncTaskBase {

    final ChatGroupCreator owner;
    final EMGroup group;

    CreateGroupCallback(ChatGroupCreator owner, EMGroup group) {
        this.owner = owner;
        this.group = group;
    }

    @Override
    public void onPostExecute(Object o) {
        owner.openGroupDetail(group);
        if (owner.callback != null) {
            owner.handler.postDelayed(new DelayedSuccessRunnable(this), 1500L);
        }
    }

}
