/*
 * Row click handler from HomeSearchAdapter that opens the bound resource through the adapter's
 * resourceActionListener, which must be set before any click.
 */
package com.elnoren.mobile.resource.home;

import android.view.View;

import com.elnoren.mobile.resource.Resource;

class ResourceItemClickListener implements View.OnClickListener
{
    final HomeSearchAdapter adapter;
    final Resource resource;

    ResourceItemClickListener(HomeSearchAdapter adapter, Resource resource)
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
