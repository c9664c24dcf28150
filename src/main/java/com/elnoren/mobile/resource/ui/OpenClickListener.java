/*
 * Forwards a tap on a row's open view to the adapter callback as onItemChecked for the bound
 * resource. Taps that isFastClick(300L) reports as too quick are ignored, and nothing happens when
 * no callback is set.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.resource.Resource;

class OpenClickListener implements View.OnClickListener {
    final ResourceSelectorAdapter adapter;
    final Resource resource;

    OpenClickListener(ResourceSelectorAdapter outer, Resource res) {
        adapter = outer;
        resource = res;
    }

    @Override
    public void onClick(View v) {
        if (!CommonUtils.isFastClick(300L)) {
            if (adapter.callback != null) {
                adapter.callback.onItemChecked(resource);
            }
        }
    }
}
