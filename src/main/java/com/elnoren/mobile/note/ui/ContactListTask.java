/*
 * Receives the flower lookup result and, if the fragment's activity is still alive, merges the
 * returned counts into the contacts and redraws the list.
 */
package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.resource.flower.FriendFlowerData;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TDataList;
import com.gartetor.to.TList;
import com.gartetor.util.CommonUtils2;

class ContactListTask extends AsyncTaskBase {

    final BlockedContactFragment owner;

    ContactListTask(BlockedContactFragment blockedContactFragment) {
        super();
        this.owner = blockedContactFragment;
    }

    @Override
    public void onPostExecute(Object result) {
        // Prevents adapter updates after the host activity is gone.
        if (CommonUtils2.isActivityDestroyed(owner.getActivity())) {
            return;
        }
        if (result == null) {
            return;
        }
        // Assumes the updater delivers a TDataList; the list is reached through two levels, and a
        // null at either level skips the update.
        TDataList<FriendFlowerData> dataList = (TDataList<FriendFlowerData>) result;
        if (dataList.getData() != null) {
            TList<FriendFlowerData> tList = dataList.getData();
            if (tList.getList() != null) {
                owner.applyFlowerData(tList.getList());
                owner.adapter.notifyDataSetChanged();
            }
        }
    }
}
