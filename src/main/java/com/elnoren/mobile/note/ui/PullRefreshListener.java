/*
 * Pull-to-refresh handler that resets the fragment's paging state to the first page and reloads
 * the list. When the list shows the signed-in user's own profile, it also reloads the reply count.
 */
package com.elnoren.mobile.note.ui;

import android.text.TextUtils;

import com.elnoren.mobile.login.SessionManager;
import com.gartetor.widget.PullToRefreshListView;

import java.util.ArrayList;

class PullRefreshListener implements PullToRefreshListView.OnRefreshListener {
    final DynamicListFragment owner;

    PullRefreshListener(DynamicListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        // These fields are cleared before loadList so the reload starts from page 1 with an empty
        // list and no update time or index cursor.
        this.owner.dynamicList = new ArrayList<>();
        this.owner.pageIndex = 1;
        this.owner.loadedCount = 0;
        this.owner.lastUpdateTime = "";
        this.owner.lastIndexId = "";
        this.owner.loadList(false);
        // The reply-count check is skipped during a search and when neither fuid nor puid is set;
        // the current uid is the receiver of equals here.
        if ((!TextUtils.isEmpty(this.owner.fuid) || !TextUtils.isEmpty(this.owner.puid)) && TextUtils.isEmpty(this.owner.searchKeyword)) {
            String curUid = SessionManager.getInstance(this.owner.activity).getCurrentUid();
            if (curUid.equals(this.owner.fuid) || curUid.equals(this.owner.puid)) {
                this.owner.loadReplyCount();
            }
        }
    }
}
