/*
 * Opens the reward web page when the reward view is tapped, provided the fragment has a uid. It
 * fills WebViewerParams with a title, the balance URL, the client-tool flag set to 1, and form
 * post data. It then starts WebAppViewerActivity for a result.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Intent;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.redpaper.ViewReward;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;
import com.gartetor.util.StringUtils3;

class RewardOpenListener implements ViewReward.OnRewardListener {
    final HisSubscripeFragment fragment;

    RewardOpenListener(HisSubscripeFragment owner) {
        fragment = owner;
    }

    @Override
    public void onReward() {
        if (!StringUtils3.isEmpty(fragment.uid)) {
            try {
                Intent intent = new Intent(fragment.activity, WebAppViewerActivity.class);
                WebViewerParams params = new WebViewerParams();
                params.setTitle(fragment.getString(R.string.common_reward));
                params.setUrl(ApiUrls.currentBalanceUrl());
                params.setUseClientTool(1);
                String rewardData = JsonParser.getInstance().toJson(fragment.redPaperParam);
                // With uid u and reward JSON j, the post data reads
                // category=10&sid=u&inUid=u&res=j, with j inserted as is.
                String pdata = String.format("category=%d&sid=%s&inUid=%s&res=%s", 10, fragment.uid, fragment.uid, rewardData);
                params.setPostData(pdata);
                intent.putExtra("webViewerParams", params);
                fragment.startActivityForResult(intent, 16188);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
