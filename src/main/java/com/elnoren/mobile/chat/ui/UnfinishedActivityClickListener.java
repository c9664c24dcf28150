/*
 * Opens the unfinished activities behind the notice bar when it is tapped, then hides the bar.
 */
package com.elnoren.mobile.chat.ui;

import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.NoFinishActiveInfo;
import com.elnoren.mobile.chat.NoFinishLiveInfo;
import com.gartetor.common.JsonConverter;

class UnfinishedActivityClickListener implements View.OnClickListener{

    final UnfinishedActivityTask parent;
    final NoFinishActiveInfo info;

    UnfinishedActivityClickListener(UnfinishedActivityTask parent, NoFinishActiveInfo info) {
        this.parent = parent;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // A single activity opens directly; two or more open the chat's activity timeline in the
        // web viewer.
        if (info.getCount() == 1) {
            NoFinishLiveInfo liveInfo = info.getDescription();
            // A description with a viewer name is a live class, which is opened from its JSON;
            // otherwise the item's href is opened, if present.
            if (liveInfo != null && !TextUtils.isEmpty(liveInfo.getViewerName())) {
                String ssJson = JsonConverter.getInstance().toJson(liveInfo);
                parent.activity.openLiveUrl(ssJson);

            } else if (!TextUtils.isEmpty(info.getHref())) {
                // Both web paths pass the same 65348 to openWebViewer. A single item with neither
                // a viewer name nor an href opens nothing, but the bar is still hidden below.
                parent.activity.openWebViewer(info.getHref(), null, 65348);
            }
        } else {
            String url = ApiUrls.phoneTimeListByChatUrl(parent.activity.chatId, 2);
            parent.activity.openWebViewer(url, null, 65348);
        }
        parent.activity.noticeBar.noticeLayout.setVisibility(View.GONE);
    }
}
