/*
 * Passes the result of an AsyncTaskBase load into the owner's conversation adapter as flower data.
 * Nothing happens if the owner's activity is already destroyed. Each level of the result is
 * null-checked: when a list is present, it is stored in owner.friendFlowers, set on the adapter,
 * and the adapter is redrawn.
 */
package com.elnoren.mobile.chat.ui;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TDataList;
import com.gartetor.to.TList;
import com.gartetor.util.CommonUtils2;

class LoadListTask extends AsyncTaskBase {
    final ConversationListFragment owner;

    LoadListTask(ConversationListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onPostExecute(Object result) {
        if (CommonUtils2.isActivityDestroyed(owner.getActivity())) return;

        if (result != null) {
            // A non-null result must be a TDataList, or this cast throws.
            TDataList tDataList = (TDataList) result;
            if (tDataList.getData() != null) {
                TList data = tDataList.getData();
                if (data.getList() != null) {
                    owner.friendFlowers = data.getList();
                    owner.conversationAdapter.setFlowerData(owner.friendFlowers);
                    owner.conversationAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onUpdateProgress(Object progress) {

    }
}
