package com.elnoren.mobile.note.ui;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TDataList;
import com.gartetor.util.CommonUtils2;

/**
 * Passes the loaded flower records of the note creators to the fragment's flower cache.
 */
class TopicListLoadTask extends AsyncTaskBase {

    final DynamicListFragment fragment;

    TopicListLoadTask(DynamicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPostExecute(Object result) {
        if (CommonUtils2.isActivityDestroyed(fragment.getActivity())) {
            return;
        }
        if (result != null) {
            TDataList dataList = (TDataList) result;
            // A failed result or a null list leaves the flowers unchanged.
            if (dataList.getResult() == 1 && dataList.getData().getList() != null) {
                fragment.updateFlowerData(dataList.getData().getList());
            }
        }
    }
}
