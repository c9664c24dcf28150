/*
 * Opens what a tapped list row shows, chosen by the adapter's view type. Resource rows open either
 * a nested ResourceFragment or the resource through folderHelper. Shared rows open shared data and
 * talent rows open the talent. Other view types ignore the tap.
 */
package com.elnoren.mobile.resource;

import android.os.Bundle;
import android.view.View;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.attention.model.SharedData;
import com.gartetor.util.StringUtils3;

class SwipeItemClickListener implements com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener {
    final ResourceFragment fragment;

    SwipeItemClickListener(ResourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // Taps that CommonUtils reports as too fast are dropped, so a quick double tap opens only
        // once.
        if (CommonUtils.isFastClick()) {
            return;
        }

        switch (fragment.adapter.getItemViewType(position)) {
            case 29:
            case 30:
            case 416:
            case 448:
            case 1024: {
                // Items of these five view types must be Resource objects, or this cast fails.
                Resource info = (Resource) fragment.adapter.getItem(position);
                // For this cataid, a new ResourceFragment keyed by the resource's key is pushed
                // through the fragment callback instead of opening the resource through
                // folderHelper.
                if (StringUtils3.isEqual(info.getCataid(), "100000017")) {
                    Bundle args = new Bundle(); // 准备参数
                    args.putString("folderKey", info.getKey());
                    ResourceFragment talentFragment = ResourceFragment.newInstance(args);
                    fragment.getCallback().addFragment(talentFragment);
                } else {
                    fragment.folderHelper.openResource(info);
                }
                break;
            }
            case 2048: {
                // View types 2048 and 4096 must hold SharedData and TalentData items respectively.
                SharedData shared = (SharedData) fragment.adapter.getItem(position);
                fragment.openSharedData(shared);
                break;
            }
            case 4096: {
                TalentData talent = (TalentData) fragment.adapter.getItem(position);
                fragment.openTalent(talent);
                break;
            }
        }
    }
}
