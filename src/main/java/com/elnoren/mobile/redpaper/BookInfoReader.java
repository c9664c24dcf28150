/*
 * Click handler that opens RedPaperListActivity for the reward shown by a ViewReward. It passes
 * the reward's uid and puid, its rewardCount under the key "category", the source sid, and the red
 * paper count fixed at construction.
 */
package com.elnoren.mobile.redpaper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class BookInfoReader implements View.OnClickListener {

    final ViewReward reward;
    final int redPaperCount;

    BookInfoReader(ViewReward reward, int redPaperCount) {
        this.reward = reward;
        this.redPaperCount = redPaperCount;

    }

    @Override
    public void onClick(View v) {
        // Nothing happens until reward.param is set, because the sid extra is read from it.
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
