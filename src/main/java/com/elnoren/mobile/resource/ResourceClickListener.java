/*
 * Click handler bound to one Resource when it is created. It forwards that Resource to the adapter
 * callback's onResourceClick, and does nothing while no callback is set.
 */
package com.elnoren.mobile.resource;

import android.view.View;

class ResourceClickListener implements View.OnClickListener {
    final MineAdapter adapter;
    final Resource resource;

    ResourceClickListener(MineAdapter adapter, Resource resource) {
        this.adapter = adapter;
        this.resource = resource;
    }

    @Override
    public void onClick(View view) {
        if (adapter.callback != null) {
            adapter.callback.onResourceClick(resource);
        }
    }
}
