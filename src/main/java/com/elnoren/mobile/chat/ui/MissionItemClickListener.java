/*
 * Opens a tapped mission from MissionListFragment. It marks the item read, then picks the screen
 * by its active type: 5 opens a topic, 17 a live, 34 an attachment card, and anything else its
 * URL.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;
import android.widget.AdapterView;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.chat.bean.MissionStatusBean;

class MissionItemClickListener implements AdapterView.OnItemClickListener {
    final MissionListFragment owner;

    MissionItemClickListener(MissionListFragment chatFragment) {
        owner = chatFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps that CommonUtils counts as too fast are ignored.
        if (!CommonUtils.isFastClick()) {
            // List positions include the header views, so the header count is subtracted; with one
            // header, position 1 is the first mission.
            MissionStatusBean.MissionItem item = owner.missionItems.get(position - owner.listView.getHeaderViewsCount());
            if (item != null) {
                int realPosition = position + owner.listView.getHeaderViewsCount();
                owner.markReadAndRefresh(realPosition, item);
                if (item.getActiveType() == 5) {
                    owner.openTopic(item);
                } else if (item.getActiveType() == 17) {
                    owner.openLive(item);
                } else if (item.getActiveType() == 34) {
                    owner.openExtraInfo(item);
                } else {
                    owner.openUrl(item);
                }
            }
        }
    }

}
