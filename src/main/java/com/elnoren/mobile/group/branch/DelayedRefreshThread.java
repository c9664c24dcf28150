/*
 * Worker thread that loads the flower standards through the fragment's flowerManager and, if
 * asked, schedules a redisplay of the fragment's flower data two seconds later.
 */
package com.elnoren.mobile.group.branch;

import android.content.Context;

class DelayedRefreshThread extends Thread {
    final GroupListFragment fragment;
    final Context context;
    final boolean delayRefresh;

    DelayedRefreshThread(GroupListFragment fragment, Context context, boolean delayRefresh) {
        this.fragment = fragment;
        this.context = context;
        this.delayRefresh = delayRefresh;
    }

    @Override
    public void run() {
        fragment.flowerManager.loadStandards(context);
        // 需要延迟刷新且视图和数据都已存在时, 2 秒后刷新显示
        if (delayRefresh && fragment.flowerView != null
                && fragment.userFlowerData != null) {
            fragment.flowerView.postDelayed(new RefreshRunnable(this), 2000);
        }
    }
}
