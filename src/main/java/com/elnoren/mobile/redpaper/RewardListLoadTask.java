/*
 * Background fetch of the reward user list for the resource whose sid is in reward.param, using
 * the current user's id and reward.rewardCount. The reply text is parsed into RedPaper items, and
 * when the status is 1 the list is posted to the ViewReward's handler as a RewardListPostTask.
 */
package com.elnoren.mobile.redpaper;

import android.content.Context;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.ListData;
import com.gartetor.loader.Result;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

class RewardListLoadTask implements Runnable {

    final ViewReward reward;
    final UserInfo user;
    final Context context;

    RewardListLoadTask(ViewReward reward, UserInfo user, Context context) {
        this.reward = reward;
        this.user = user;
        this.context = context;
    }

    @Override
    public void run() {

        // reward.param must be non-null here, unlike in the click listeners, which check it first.
        String pfileId = reward.param.getSid();           //用资源id
        String url = ApiUrls.rewardUserListUrl(user.getId(), reward.rewardCount, pfileId,  1, 3);

        try {
            String data = HttpUtils2.fetchTextWithCookies(url);

            if (!StringUtils3.isEmpty(data)) {
                Result result = new Result();
                result.setRawData(data);
                DataParser.parseList(context, result, RedPaper.class);
                if (result.getStatus() == 1) {
                    ListData listData = (ListData) result.getData();
                    // With no handler or no context on the view, the parsed list is simply
                    // dropped.
                    if (reward.handler != null && reward.getContext() != null) {
                        reward.handler.post(new RewardListPostTask(this, listData));
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // fetching is cleared on every exit path, including exceptions, empty replies and a
            // status other than 1.
            reward.fetching = false;
        }
    }
}
