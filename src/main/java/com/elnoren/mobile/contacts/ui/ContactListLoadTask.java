/*
 * Loader task for the group member search fragment that, on completion, appends the returned list
 * to the fragment's flower list and asks the fragment to refresh its person list.
 */
package com.elnoren.mobile.contacts.ui;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TDataList;
import com.gartetor.to.TList;
import com.gartetor.util.CommonUtils2;

class ContactListLoadTask extends AsyncTaskBase {
    final GroupMemberSearchFragment fragment;

    ContactListLoadTask(GroupMemberSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onPostExecute(Object result) {
        // UI work is skipped when the hosting activity is finishing. A null result, null data or
        // null list likewise leaves the flower list and the display unchanged.
        if(!CommonUtils2.isActivityFinishing(fragment.getActivity())) {
            if(result != null) {
                TDataList tData = (TDataList) result;
                if(tData.getData() != null) {
                    TList tList = tData.getData();
                    if(tList.getList() != null) {
                        fragment.flowerList.addAll(tList.getList());
                        fragment.refreshPersonList();
                    }
                }
            }
        }
    }

    @Override
    public void onUpdateProgress(Object obj) {
    }
}
