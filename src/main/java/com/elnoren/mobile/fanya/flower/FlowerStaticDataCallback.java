/*
 * Passes FlowerManager's static-data result on to FlowerPetalManager: a non-null list replaces the
 * manager's list, and then the caller's LoadCallback is notified.
 */
package com.elnoren.mobile.fanya.flower;

import com.elnoren.mobile.fanya.flower.model.MoocStaticData;

import java.util.List;

class FlowerStaticDataCallback implements FlowerManager.StaticDataCallback {
    final FlowerPetalManager manager;
    final FlowerPetalManager.LoadCallback callback;

    FlowerStaticDataCallback(FlowerPetalManager manager, FlowerPetalManager.LoadCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(List<MoocStaticData> staticDataList) {
        // A null list on success keeps the old data and notifies no one.
        if (staticDataList != null) {
            // Cleared and refilled rather than reassigned, so the manager keeps the same list
            // object.
            manager.staticDataList.clear();
            manager.staticDataList.addAll(staticDataList);
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    @Override
    public void onFailure(String error) {
        if (callback != null) {
            callback.onFailure(error);
        }
    }
}
