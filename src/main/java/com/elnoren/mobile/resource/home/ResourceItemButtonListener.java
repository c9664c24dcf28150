/*
 * Click handler from HomeSearchAdapter that opens the bound resource through the adapter's
 * resourceActionListener, which must be set before a click arrives.
 */
package com.elnoren.mobile.resource.home;

import android.view.View;

import com.elnoren.mobile.resource.Resource;

class ResourceItemButtonListener implements View.OnClickListener
{
    final HomeSearchAdapter adapter;
    final Resource resource;

    ResourceItemButtonListener(HomeSearchAdapter adapter, Resource resource)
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
