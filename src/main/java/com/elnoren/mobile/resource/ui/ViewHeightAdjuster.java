/*
 * Bind callback that, once the flower presenter has bound a row, widens the adapter's actionWidth
 * on API levels below 16: by 62 when canAddToChannel holds for the row, otherwise by 32.
 */
package com.elnoren.mobile.resource.ui;

import android.os.Build;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.flower.SubFlowerPresenter;

class ViewHeightAdjuster implements SubFlowerPresenter.BindCallback {
    final SubscriptionAdapter adapter;
    final int position;
    final Resource resource;

    ViewHeightAdjuster(SubscriptionAdapter subscriptionAdapter, int pos, Resource res) {
        adapter = subscriptionAdapter;
        position = pos;
        resource = res;
    }

    @Override
    public void onBound() {
        if (adapter.canAddToChannel(position, resource)) {
            // Each call adds to the shared field, so repeated binds accumulate; on API 16 and
            // above it is left unchanged.
            if (Build.VERSION.SDK_INT < 16) {
                adapter.actionWidth += 62;
            }
        } else {
            if (Build.VERSION.SDK_INT < 16) {
                adapter.actionWidth += 32;
            }
        }
    }
}
