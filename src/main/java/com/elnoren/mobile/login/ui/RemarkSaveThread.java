/*
 * Background thread that applies a remark edit. It stores newly selected groups and their
 * memberships, applies the pending membership additions and deletions, and updates the local alias
 * when the remark changed. It then posts RemarkFinishRunnable to close the screen.
 */
package com.elnoren.mobile.login.ui;

import com.elnoren.mobile.contacts.PersonGroup;
import com.elnoren.mobile.contacts.dao.PersonDao;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

class RemarkSaveThread extends Thread {

    final UserRemarkActivity activity;
    final List selectedGroups;
    final String remark;

    RemarkSaveThread(UserRemarkActivity activity,
                     List selectedGroups,
                     String remark) {
        this.activity = activity;
        this.selectedGroups = selectedGroups;
        this.remark = remark;
    }

    @Override
    public void run() {
        //判断是否添加分组
        if (selectedGroups != null && !selectedGroups.isEmpty()) {
            // Each group is passed to addGroup first, then its id is collected as a string for
            // buildContactInfos.
            List<String> sels = new ArrayList<String>();
            for (Object obj : selectedGroups) {
                PersonGroup group = (PersonGroup) obj;
                activity.contactManager.addGroup(group);
                sels.add(group.getId() + "");
            }
            // A null or empty result from buildContactInfos skips the ContactManager call here,
            // and the same rule holds in the two blocks below.
            List gcs = activity.buildContactInfos(sels);
            if (gcs != null && !gcs.isEmpty()) {
                activity.contactManager.addGroupPersons(gcs);
            }
        }
        List addLs = activity.buildContactInfos(activity.addGroupIds);
        if (addLs != null && !addLs.isEmpty()) {
            activity.contactManager.addGroupPersons(addLs);
        }
        List deleteLs = activity.buildContactInfos(activity.deleteGroupIds);
        if (deleteLs != null && !deleteLs.isEmpty()) {
            activity.contactManager.deleteGroupPersons(deleteLs);
        }
        //修改标签
        if (!StringUtils3.isEqual(remark, activity.friendMark)) {
            //修改本地名字
            PersonDao.getInstance(activity.activity)
                    .updateAliasByPuid(activity.userProfile.getPuid(), remark);
        }
        // RemarkFinishRunnable runs 120 ms later through the activity handler, only after all the
        // writes above have returned on this thread.
        activity.handler.postDelayed(new RemarkFinishRunnable(this), 120L);
    }
}
