/*
 * Click handler bound to one Resource that passes it to the adapter callback's onResourceCollect.
 * Clicks are ignored while the adapter has no callback.
 */
package com.elnoren.mobile.resource;

import android.view.View;

class ResourceRemoveClickListener implements View.OnClickListener {
    final MineAdapter adapter;
    final Resource resource;

    ResourceRemoveClickListener(MineAdapter adapter, Resource resource) {
        this.adapter = adapter;
        this.resource = resource;
    }

    @Override
    public void onClick(View view) {
        if (adapter.callback != null) {
            adapter.callback.onResourceCollect(resource);
        }
    }
}
