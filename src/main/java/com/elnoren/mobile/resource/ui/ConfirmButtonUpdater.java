/*
 * Keeps the searcher activity's confirm button in step with the current selection. With nothing
 * chosen it is disabled and grey; otherwise it is enabled, blue and labelled with the count.
 */
package com.elnoren.mobile.resource.ui;

import android.graphics.Color;

import com.elnoren.mobile.resource.Resource;

import java.util.List;

class ConfirmButtonUpdater implements ResourceSelectorFragment.SelectionListener {
    final ResourceSelectSearcherActivity searcherActivity;

    ConfirmButtonUpdater(ResourceSelectSearcherActivity outer) {
        searcherActivity = outer;
    }

    @Override
    public void onSelectionChanged(List<Resource> newSelection) {
        if (newSelection.isEmpty()) {
            searcherActivity.confirmButton.setEnabled(false);
            searcherActivity.confirmButton.setText("确定");
            searcherActivity.confirmButton.setTextColor(Color.parseColor("#999999"));
        } else {
            searcherActivity.confirmButton.setEnabled(true);
            // For three selected resources the label reads 确定(3).
            searcherActivity.confirmButton.setText("确定(" + newSelection.size() + ")");
            searcherActivity.confirmButton.setTextColor(Color.parseColor("#0099FF"));
        }
    }
}
