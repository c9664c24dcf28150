/*
 * Receives the user-flower result of FlowerManager.loadUserFlowersAsync and forwards it to the
 * UserFlowerCallback, if one was given.
 */
package com.elnoren.mobile.resource.flower;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TDataList;

import java.util.List;

class UserFlowerListTask extends AsyncTaskBase {
    final FlowerManager owner;
    final FlowerManager.UserFlowerCallback callback;
    UserFlowerListTask(FlowerManager owner, FlowerManager.UserFlowerCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onPostExecute(Object resultObj) {
        TDataList<UserFlower> data = (TDataList<UserFlower>) resultObj;
        // Result code 1 means success and passes the list inside the data; any other code passes
        // the server's error message.
        if (data.getResult() == 1) {
            List<UserFlower> userFlowers = data.getData().getList();
            if (callback != null) {
                callback.onSuccess(userFlowers);
            }
        } else {
            String errorMsg = data.getErrorMsg();
            if (callback != null) {
                callback.onError(errorMsg);
            }
        }
    }
}
