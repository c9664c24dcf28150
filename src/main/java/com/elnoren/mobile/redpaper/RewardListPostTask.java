/*
 * Main-thread step that passes the fetched list and its total count to ViewReward.showRewardUsers,
 * unless the activity behind the view's context has been destroyed by then.
 */
package com.elnoren.mobile.redpaper;

import com.gartetor.loader.ListData;
import com.gartetor.util.CommonUtils2;

class RewardListPostTask implements Runnable {

    final RewardListLoadTask task;
    final ListData data;

    RewardListPostTask(RewardListLoadTask task, ListData data) {
        this.task = task;
        this.data = data;
    }

    @Override
    public void run() {
        if (!CommonUtils2.isActivityDestroyed(task.reward.getContext())) {
            task.reward.showRewardUsers(data.getList(), data.getAllCount());
        }
    }
}
