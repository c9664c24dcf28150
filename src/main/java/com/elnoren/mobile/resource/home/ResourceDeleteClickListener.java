/*
 * Click handler holding one Resource; a tap passes it to onDelete on the adapter's
 * resourceActionListener, which is read from the HomeSearchAdapter at click time.
 */
package com.elnoren.mobile.resource.home;

import android.view.View;

import com.elnoren.mobile.resource.Resource;

class ResourceDeleteClickListener implements View.OnClickListener {
    final HomeSearchAdapter adapter;
    final Resource resource;

    ResourceDeleteClickListener(HomeSearchAdapter adapter, Resource resource) {
        this.adapter = adapter;
        this.resource = resource;
    }

    @Override
    public void onClick(View v) {
        adapter.resourceActionListener.onDelete(resource);
    }
}
