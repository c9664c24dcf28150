/*
 * Runs after a history page loads; it ends the pull-to-refresh state, updates the labels once
 * history is used up, and positions the list.
 */
package com.elnoren.mobile.live;

import com.gartetor.util.DisplayUtils;

import java.util.Random;

class PullRefreshDoneTask implements Runnable {
    LiveChatFragment2 liveRoom;
    PullRefreshDoneTask(LiveChatFragment2 liveRoom) {
        this.liveRoom = liveRoom;
    }

    @Override
    public void run() {
        liveRoom.refreshList.onRefreshComplete();
        // Once LoadHistoryTask has marked history as used up, all three refresh labels switch to a
        // fixed no-more text.
        if (liveRoom.isDestroyed) {
            liveRoom.refreshList.getLoadingLayoutProxy().setRefreshingLabel("没有更多了");
            liveRoom.refreshList.getLoadingLayoutProxy().setPullLabel("没有更多了");
            liveRoom.refreshList.getLoadingLayoutProxy().setReleaseLabel("没有更多了");
        }
        liveRoom.isLoading = false;
        // The first load jumps to the bottom; later loads keep the reader's place instead.
        if (liveRoom.isFirstLoad) {
            liveRoom.listView.setSelection(liveRoom.listView.getBottom());
            liveRoom.isFirstLoad = false;
        } else {
            Random r = new Random();
            int ran = r.nextInt(5);
            // Selects the row just after the newly loaded ones, offset by 20 to 24 dp since
            // nextInt(5) gives 0 to 4. For example, 20 new rows and 1 header select row 21.
            liveRoom.listView.setSelectionFromTop(liveRoom.pendingCount + liveRoom.listView.getHeaderViewsCount(), DisplayUtils.dp2px(liveRoom.activity, 20 + ran));
        }
    }
}
