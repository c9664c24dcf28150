/*
 * Completion callback for the flower load that TopicFlowerFragment.reloadFriends starts: it
 * unpacks the result list, writes it into the fragment's items and redraws the list.
 */
package com.elnoren.mobile.group.ui;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TDataList;
import com.gartetor.to.TList;
import com.gartetor.util.CommonUtils2;

class FriendListCallback extends AsyncTaskBase {

    final TopicFlowerFragment fragment;

    FriendListCallback(TopicFlowerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPostExecute(Object resultobj) {
        // Nothing happens if the host activity is gone or the result is null, and each nested null
        // check below drops an empty result without a redraw.
        if (!CommonUtils2.isActivityDestroyed(fragment.getActivity()) && resultobj != null) {
            TDataList dataList = (TDataList) resultobj;
            if (dataList.getData() != null) {
                TList tList = dataList.getData();
                if (tList.getList() != null) {
                    fragment.applyFlowerData(tList.getList());
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
