/*
 * Opens RedPaperListActivity on click, filling the extras from the ViewReward's uid, puid,
 * rewardCount (stored as "category") and param sid, together with the stored redPaperCount.
 */
package com.elnoren.mobile.redpaper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class PetalClickListener implements View.OnClickListener {

    final ViewReward reward;
    final int redPaperCount;

    PetalClickListener(ViewReward reward, int redPaperCount) {
        this.reward = reward;
        this.redPaperCount = redPaperCount;

    }

    @Override
    public void onClick(View v) {

        // The whole launch is skipped while reward.param is null, because the sid extra depends on
        // it.
        if (reward.param != null) {
            Intent intent = new Intent(reward.getContext(), RedPaperListActivity.class);
            Bundle b = new Bundle();
            b.putString("byUid", reward.uid);
            b.putString("byPuid", reward.puid);
            b.putInt("category", reward.rewardCount);
            b.putString("sid", reward.param.getSid());
            b.putInt("redPaperCount", redPaperCount);
            intent.putExtras(b);
            reward.getContext().startActivity(intent);
        }
    }
}
