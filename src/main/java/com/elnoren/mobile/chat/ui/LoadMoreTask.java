/*
 * Appends one more page of flowers to the fragment's list and redraws the member adapter. This
 * runs only if the activity is alive and the result is non-null, with non-null data and a non-null
 * list.
 */
package com.elnoren.mobile.chat.ui;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TDataList;
import com.gartetor.to.TList;
import com.gartetor.util.CommonUtils2;

class LoadMoreTask extends AsyncTaskBase {

    final CourseGroupDetailFragment fragment;

    LoadMoreTask(CourseGroupDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void onPostExecute(final Object result) {
        if (!CommonUtils2.isActivityDestroyed(fragment.getActivity())
                && result != null) {
            // The result is cast to TDataList of TList; any other type would fail the cast here.
            final TDataList<TList> dataList = (TDataList<TList>) result;
            if (dataList.getData() != null) {
                final TList flowerList = dataList.getData();
                if (flowerList.getList() != null) {
                    fragment.flowers.addAll(flowerList.getList());
                    fragment.memberAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
