/*
 * Click handler that asks the adapter's callback to refresh; clicks are ignored while the adapter
 * has no callback.
 */
package com.elnoren.mobile.resource;

import android.view.View;

class HeaderClickListener implements View.OnClickListener {
    final MineAdapter adapter;

    HeaderClickListener(MineAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.callback != null) {
            adapter.callback.onRefresh();
        }
    }
}
