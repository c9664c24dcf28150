/*
 * Receives the friend flower lookup from the background task and passes its list to the fragment's
 * merge step, ignoring a null result, a result code other than 1, or a missing list.
 */
package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.resource.flower.FriendFlowerData;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TDataList;

class FlowerTaskCallback extends AsyncTaskBase {
    final ShareNoteListFragment owner;

    FlowerTaskCallback(ShareNoteListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onPostExecute(Object object) {
        if (object == null) {
            return;
        }
        TDataList<FriendFlowerData> result = (TDataList<FriendFlowerData>)object;
        if (result.getResult() != 1 || result.getData().getList() == null) {
            return;
        }
        owner.mergeFlowers(result.getData().getList());
    }
}
