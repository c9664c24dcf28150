/*
 * Receives the flower-count result loaded for matched contacts and appends its entries to the list
 * that loadExtraInfo passed in. It then gives that list to fillFlowerData, which merges the counts
 * in the background.
 */
package com.elnoren.mobile.contacts.ui;

import com.elnoren.mobile.resource.flower.FriendFlowerData;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TDataList;
import com.gartetor.to.TList;
import com.gartetor.util.CommonUtils2;

import java.util.List;

class ContactListLoadTask3 extends AsyncTaskBase {
    final ContactSelectFragment fragment;
    final List updated;

    ContactListLoadTask3(ContactSelectFragment fragment, List updated) {
        this.fragment = fragment;
        this.updated = updated;
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public void onPostExecute(Object result) {
        // Nothing is merged once the host activity is destroyed or no result came back. A missing
        // data object or inner list also leaves the fragment untouched.
        if (!CommonUtils2.isActivityDestroyed(fragment.getActivity()) && result != null) {
            TDataList dataList = (TDataList) result;
            if (dataList.getData() != null) {
                TList tList = dataList.getData();
                if (tList.getList() != null) {
                    // The list supplied by the fragment is filled in place and then passed on as a
                    // list of FriendFlowerData, so its entries must be of that type.
                    updated.addAll(tList.getList());
                    fragment.fillFlowerData((List<FriendFlowerData>) updated);
                }
            }
        }
    }

    @Override
    public void onUpdateProgress(Object object) {

    }
}
