/*
 * Appends loaded flower data to the fragment's flowerDataList and refreshes its adapter. Load
 * errors are ignored.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.resource.flower.SubFlowerData;
import com.elnoren.mobile.resource.flower.SubFlowerPresenter;

import java.util.List;

class FlowerDataCallback implements SubFlowerPresenter.LoadCallback {
    final HisSubscripeFragment owner;

    FlowerDataCallback(HisSubscripeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(List<SubFlowerData> list) {
        // Skipped when the fragment is no longer added, so a late reply never touches a detached
        // fragment's adapter.
        if (owner.isAdded()) {
            owner.flowerDataList.addAll(list);
            owner.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(String message) {
        // 空实现
    }
}
