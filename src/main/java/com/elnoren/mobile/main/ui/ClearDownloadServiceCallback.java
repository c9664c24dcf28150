/*
 * Updates ClearDownloadActivity as ClearCacheService deletes the selected items. It shows a wait
 * view during deletion, then removes the deleted rows, shows a completion toast, and shows the
 * empty view when no rows remain.
 */
package com.elnoren.mobile.main.ui;

import android.view.View;

import com.elnoren.mobile.main.Model.ClearCacheItem;
import com.elnoren.mobile.settings.ClearCacheService;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

class ClearDownloadServiceCallback implements ClearCacheService.DeleteProgressListener {

    final ClearDownloadActivity activity;

    ClearDownloadServiceCallback(ClearDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeleteStart() {
        activity.waitView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDeleteFinish() {
        // When the activity is finishing, nothing is updated and deleted is not set.
        if (!activity.isFinishing()) {
            // For each selected item, removes the first row with the same type and id; the break
            // right after remove is needed because the for-each iterator would fail on its next
            // step.
            for (ClearCacheItem item1 : activity.selectedItems) {
                for (ClearCacheItem item : activity.allItems) {
                    if (item1.getItemType() == item.getItemType()
                            && StringUtils3.isEqual(item1.getItemId(), item.getItemId())) {
                        activity.allItems.remove(item);
                        break;
                    }
                }
            }
            activity.adapter.notifyDataSetChanged();
            activity.waitView.setVisibility(View.GONE);
            ToastUtils.showToast(activity, activity
                    .getString(R.string.persioninfo_clearfinish));
            // Cleared only after the rows are removed, since the loop above reads the selection.
            activity.selectedItems.clear();
            activity.updateCleanButton();
            if (activity.allItems.isEmpty()) {
                activity.emptyView.setVisibility(View.VISIBLE);
            }
            activity.deleted = true;
        }
    }

    @Override
    public void onDeleteProgress(int percent) {

    }

}
