/*
 * Applies a finished resource load to the fragment, but only while the fragment is added. On a
 * result code of 1 with a non-empty list, it refreshes the fragment's data and the reward view,
 * then requests flower data. Any other result code shows the server's error message.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import com.elnoren.mobile.resource.Resource;
import com.gartetor.to.TMsgList;
import com.gartetor.util.ToastUtils;

import java.util.List;

class ResourceLoadCallback3 implements ResourceManager.ResultCallback {
    final HisSubscripeFragment fragment;

    ResourceLoadCallback3(HisSubscripeFragment owner) {
        fragment = owner;
    }

    @Override
    public void onResult(TMsgList<Resource> resourceList) {
        if (fragment.isAdded()) {
            if (resourceList.getResult() == 1) {
                List<Resource> list = resourceList.getMsg();
                // A successful but empty list changes no data; the progress bar is still hidden
                // below.
                if (list != null && !list.isEmpty()) {
                    // totalResources is replaced with the manager's full list. adapterResources is
                    // appended to, not cleared, with the entries that filterByCfid returns for
                    // folder ids -1 and 0.
                    fragment.totalResources.clear();
                    fragment.totalResources.addAll(fragment.dataManager.getResources());
                    fragment.adapterResources.addAll(fragment.filterByCfid(new long[]{-1L, 0L}));
                    fragment.adapter.notifyDataSetChanged();
                    if (fragment.viewReward != null) {
                        fragment.viewReward.show();
                    }

                    fragment.requestFlowerData(fragment.totalResources);
                }
            } else {
                ToastUtils.showToast(fragment.activity, resourceList.getErrorMsg());
            }
            // Runs for success and failure alike, so the spinner always stops once a result
            // arrives while the fragment is added.
            fragment.progressBar.setVisibility(View.GONE);
            // The subscribe-all button becomes clickable again only if it is currently visible.
            if (fragment.subscribeAllButton != null && fragment.subscribeAllButton.getVisibility() == View.VISIBLE) {
                fragment.subscribeAllButton.setClickable(true);
            }

        }
    }
}
