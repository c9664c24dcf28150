/*
 * Completion step for the flower lookup started by NoticeReadersFragment.refreshContactStatus.
 * When the result is a TDataList whose nested list is present, it merges the entries into the
 * fragment's contacts through its FriendFlowerUpdater and redraws the list.
 */
package com.elnoren.mobile.notify.ui;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TDataList;
import com.gartetor.to.TList;
import com.gartetor.util.CommonUtils2;

class ContactsLoadTask extends AsyncTaskBase {
    final NoticeReadersFragment fragment;

    ContactsLoadTask(NoticeReadersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPostExecute(Object result) {
        // Skips all work once the host activity is destroyed, so no view is touched after the
        // screen closes.
        if (CommonUtils2.isActivityDestroyed(fragment.getActivity())) {
            return;
        }

        if (result != null) {
            TDataList tDataList = (TDataList) result;
            if (tDataList.getData() != null) {
                TList list = tDataList.getData();
                if (list.getList() != null) {
                    // Each level of the result is null-checked first; a missing level leaves the
                    // list unchanged.
                    fragment.contactManager
                            .applyFlowers(fragment.contacts, list.getList());
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        }

    }
}
