/*
 * Task for the person list fragment that, once done, appends the returned list to the fragment's
 * user flower list and reapplies the flower sort.
 */
package com.elnoren.mobile.contacts.ui;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TDataList;
import com.gartetor.to.TList;
import com.gartetor.util.CommonUtils2;

class SecondaryListLoadTask extends AsyncTaskBase {
    final PersonListFragment fragment;

    SecondaryListLoadTask(PersonListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onPostExecute(Object result) {
        // Nothing happens if the activity is finishing or if the result, its data or its list is
        // null. A non-null list is appended even when it is empty.
        if (!CommonUtils2.isActivityFinishing(fragment.getActivity())) {
            if (result != null) {
                TDataList tData = (TDataList) result;
                if (tData.getData() != null) {
                    TList tList = tData.getData();
                    if (tList.getList() != null) {
                        fragment.userFlowerList.addAll(tList.getList());
                        fragment.refreshFlowerSort();
                    }
                }
            }
        }
    }

    @Override
    public void onUpdateProgress(Object obj) {
    }
}
