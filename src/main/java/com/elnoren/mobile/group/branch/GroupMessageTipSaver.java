/*
 * Records the last update time for one group and the current user: if GroupMessageTipDao has no
 * tip for that pair it inserts a new one, otherwise it overwrites the stored time. The user comes
 * from the static GroupManager.currentUser, which must be set before this runs.
 */
package com.elnoren.mobile.group.branch;

import android.content.Context;

import com.elnoren.mobile.group.dao.GroupMessageTip;
import com.elnoren.mobile.group.dao.GroupMessageTipDao;

class GroupMessageTipSaver implements Runnable {
    final Context context;
    final String groupId;
    final long lastUpdateTime;
    GroupMessageTipSaver(Context context, String groupId, long lastUpdateTime){
        this.context=context;
        this.groupId=groupId;
        this.lastUpdateTime=lastUpdateTime;
    }

    @Override
    public void run() {
        if (GroupMessageTipDao.getInstance(this.context).findTip(GroupManager.currentUser.getId(), groupId) == null) {
            GroupMessageTip groupMessageTip = new GroupMessageTip();
            groupMessageTip.setUserId(GroupManager.currentUser.getId());
            groupMessageTip.setGroupId(groupId);
            groupMessageTip.setLastUpdateTime(lastUpdateTime);
            GroupMessageTipDao.getInstance(this.context).insertTip(groupMessageTip);
        } else {
            GroupMessageTipDao.getInstance(this.context).updateLastUpdateTime(GroupManager.currentUser.getId(), groupId, lastUpdateTime);
        }
    }
}
