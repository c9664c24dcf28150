/*
 * Unwraps a flower-count result for NotePraiseUserActivity: the list inside the TDataList's TList
 * goes to activity.applyFlowerData, and then the adapter redraws.
 */
package com.elnoren.mobile.note.ui;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TDataList;
import com.gartetor.to.TList;
import com.gartetor.util.CommonUtils2;

class PraiseUserLoadTask extends AsyncTaskBase {

    final NotePraiseUserActivity activity;

    PraiseUserLoadTask(NotePraiseUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(Object result) {
        // Each early return leaves the list as it was: a destroyed activity, a null result, null
        // data or a null list.
        if (CommonUtils2.isActivityDestroyed(activity) || result == null) return;

        TDataList dataList = (TDataList) result;
        if (dataList.getData() == null) return;

        TList tList = dataList.getData();
        if (tList.getList() == null) return;

        activity.applyFlowerData(tList.getList());
        activity.adapter.notifyDataSetChanged();
    }
}
