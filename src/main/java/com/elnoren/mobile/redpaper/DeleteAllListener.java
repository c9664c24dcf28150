/*
 * Click handler that forwards each click to the ViewReward's listener through onReward, and does
 * nothing while that listener is null.
 */
package com.elnoren.mobile.redpaper;

import android.view.View;

class DeleteAllListener implements View.OnClickListener {

    final ViewReward reward;

    DeleteAllListener(ViewReward reward) {
        this.reward = reward;
    }

    @Override
    public void onClick(View v) {
        if (reward.listener != null) {
            reward.listener.onReward();
        }
    }
}
