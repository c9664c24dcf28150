/*
 * Row click listener that passes its resource to the adapter listener's onSubscribe. Nothing
 * happens if CommonUtils.isFastClick(300L) flags the tap or the adapter has no click listener.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.resource.Resource;

class ResourceMoreClickListener implements View.OnClickListener {
    final ResourceAdapter adapter;
    final Resource resource;
    
    ResourceMoreClickListener(ResourceAdapter adapter, Resource resource) {
        this.adapter = adapter;
        this.resource = resource;
    }
    
    @Override
    public void onClick(View view) {
        if (!CommonUtils.isFastClick(300L) && adapter.clickListener != null) {
            adapter.clickListener.onSubscribe(resource);
        }
    }
}
