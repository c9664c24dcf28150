/*
 * Receives the result of the flower-data load started by FlowerManager.loadSubFlowers and forwards
 * it to the caller's SubFlowerCallback; a null result produces no callback at all.
 */
package com.elnoren.mobile.resource.flower;

import com.elnoren.mobile.resource.FlowerDataList;
import com.gartetor.task.AsyncTaskBase;

class FlowerListTask extends AsyncTaskBase {
    final FlowerManager owner;
    final FlowerManager.SubFlowerCallback callback;
    FlowerListTask(FlowerManager owner, FlowerManager.SubFlowerCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }
    @Override
    public void onPostExecute(Object resultObj) {
        if (null != resultObj) {
            FlowerDataList list = (FlowerDataList) resultObj;
            // A result code of 1 counts as success and passes the data list; any other code passes
            // the server's error message.
            if (list.getResult() == 1) {
                if (callback != null) {
                    callback.onSuccess(list.getData());
                }
            } else {
                if (callback != null) {
                    callback.onError(list.getErrorMsg());
                }
            }
        }
    }
}
