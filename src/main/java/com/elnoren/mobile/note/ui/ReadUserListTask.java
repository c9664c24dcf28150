/*
 * Handles the result of the flower-count load for NoteReadUserFragment: it unwraps a TDataList
 * into its TList, passes the list to applyFlowerData and redraws.
 */
package com.elnoren.mobile.note.ui;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TDataList;
import com.gartetor.to.TList;
import com.gartetor.util.CommonUtils2;

class ReadUserListTask extends AsyncTaskBase {

    final NoteReadUserFragment owner;

    ReadUserListTask(NoteReadUserFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPostExecute(Object result) {
        // Nothing is applied once the host activity is destroyed, or when the result, its data or
        // its list is null.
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
