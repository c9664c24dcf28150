/*
 * Refreshes ChattingActivity's cached group from the chat SDK's group manager and schedules a
 * silent-state update with a delay argument of 10.
 */
package com.elnoren.mobile.chat.ui;

import com.elnoren.mobile.chat.bean.CachedGroup;
import com.elnoren.mobile.chat.manager.ChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;

class GroupRefreshRunnable implements Runnable
{
    final ChattingActivity activity;

    GroupRefreshRunnable(ChattingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // The pending flag is cleared first, whether or not the group is found.
        activity.refreshPending = false;
        EMGroup group = EMClient.getInstance().groupManager().getGroup(activity.cachedGroup.getGroupId());
        // A null group leaves the old cache and the silent state untouched.
        if(group != null)
        {
            activity.cachedGroup = new CachedGroup(group);
            activity.updateSilentStateDelayed(ChatManager.isSilentGroup(group), 10L);
        }
    }
}
