/*
 * Handles the result of the flower-count load for NotePraiseUserFragment: it unwraps a TDataList
 * into its TList, writes the counts into the items through applyFlowerData and redraws the list.
 */
package com.elnoren.mobile.note.ui;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TDataList;
import com.gartetor.to.TList;
import com.gartetor.util.CommonUtils2;

class PraiseUserListTask extends AsyncTaskBase {

    final NotePraiseUserFragment owner;

    PraiseUserListTask(NotePraiseUserFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPostExecute(Object result) {
        // The task returns early if the host activity is destroyed or any layer of the result is
        // null, so the list is left untouched.
        if (CommonUtils2.isActivityDestroyed(owner.getActivity()) || result == null) {
            return;
        }
        TDataList dataList = (TDataList) result;
        if (dataList.getData() == null) {
            return;
        }

        TList tList = dataList.getData();
        if (tList.getList() == null) {
            return;
        }
        owner.applyFlowerData(tList.getList());
        owner.adapter.notifyDataSetChanged();
    }
}
