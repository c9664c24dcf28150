/*
 * Forwards a tap on a row's action view to the adapter's callback as onItemUnchecked for the bound
 * resource. Taps that CommonUtils.isFastClick(300L) flags as too quick are dropped.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.resource.Resource;

class ActionClickListener implements View.OnClickListener {
    final ResourceSelectorAdapter adapter;
    final Resource resource;

    ActionClickListener(ResourceSelectorAdapter outer, Resource res) {
        adapter = outer;
        resource = res;
    }

    @Override
    public void onClick(View v) {
        if (!CommonUtils.isFastClick(300L)) {
            // The callback is optional, and with none set the tap does nothing.
            if (adapter.callback != null) {
                adapter.callback.onItemUnchecked(resource);
            }
        }
    }
}
