package com.elnoren.mobile.redpaper;

import android.view.View;

/**
 * The reward button: the host of the reward strip gives the reward.
 */
class RewardCallbackClickListener implements View.OnClickListener {
    final ViewReward reward;

    RewardCallbackClickListener(ViewReward reward) {
        this.reward = reward;
    }

    @Override
    public void onClick(View v) {
        if (reward.listener != null) {
            reward.listener.onReward();
        }
    }
}
