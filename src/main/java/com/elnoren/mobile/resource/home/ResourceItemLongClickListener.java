/*
 * Plain click handler, not a long-click one, that opens the bound resource through the adapter's
 * resourceActionListener, the same call the other resource listeners make.
 */
package com.elnoren.mobile.resource.home;

import android.view.View;

import com.elnoren.mobile.resource.Resource;

class ResourceItemLongClickListener implements View.OnClickListener
{
    final HomeSearchAdapter adapter;
    final Resource resource;

    ResourceItemLongClickListener(HomeSearchAdapter adapter, Resource resource)
    {
        this.adapter = adapter;
        this.resource = resource;
    }

    @Override
    public void onClick(View v)
    {
        adapter.resourceActionListener.onOpen(resource);
    }

}
