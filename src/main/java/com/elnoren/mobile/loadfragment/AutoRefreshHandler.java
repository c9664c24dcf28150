package com.elnoren.mobile.loadfragment;

import android.os.Handler;
import android.os.Message;

/**
 * On each auto-refresh tick (message 1) turns the pager to its next page, back to the first
 * after the last.
 */
class AutoRefreshHandler extends Handler {
    final PagedFragment owner;

    AutoRefreshHandler(PagedFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1 && owner.adapter != null && owner.adapter.getCount() > 0) {
            owner.viewPager.setCurrentItem((owner.viewPager.getCurrentItem() + 1) % owner.adapter.getCount());
        }
    }
}
