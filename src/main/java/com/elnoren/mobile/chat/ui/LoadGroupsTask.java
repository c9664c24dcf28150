/*
 * Loads the group list into the fragment's chatList in the background, then either refreshes the
 * conversations or shows a reload notice. With no keyword, a run while the static sEnabled flag is
 * set syncs groups from the server and reloads GroupCache. It then clears the flag, so later runs
 * read only the cache. With a keyword, the cached groups are filtered instead.
 */
package com.elnoren.mobile.chat.ui;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.chat.bean.CachedGroup;
import com.elnoren.mobile.chat.manager.ChatManager;
import com.elnoren.mobile.chat.manager.GroupCache;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.ToastUtils;
import com.hyphenate.chat.EMClient;

import java.util.List;

class LoadGroupsTask extends AsyncTask<Void, Void, Boolean> {
    final ConversationSelectFragment fragment;
    final String keyword;

    LoadGroupsTask(ConversationSelectFragment owner, String searchKeyword) {
        fragment = owner;
        keyword = searchKeyword;
    }

    protected void onPreExecute() {
        fragment.loadingView.setVisibility(View.VISIBLE);
    }

    protected Boolean loadGroups(Void... params) {
        if (TextUtils.isEmpty(keyword)) {
            if (ConversationSelectFragment.sEnabled) {
                try {
                    // Any exception in these three steps returns false before chatList is set and
                    // leaves sEnabled true, so the next run tries the server again.
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                    GroupCache.getInstance().reload();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                fragment.chatList = GroupCache.getInstance().getAll();
                ConversationSelectFragment.sEnabled = false;
            } else {
                fragment.chatList = GroupCache.getInstance().getAll();
            }
        } else {
            List<CachedGroup> list = GroupCache.getInstance().getAll();
            fragment.chatList = fragment.chatManager.filterGroups(list, keyword);
        }

        // Invalid entries are pruned on every path that reaches here, with or without a keyword.
        fragment.removeInvalidEntries();

        return true;
    }

    protected void onPostExecute(Boolean success) {
        if (!CommonUtils2.isActivityDestroyed(fragment.getActivity())) {
            // On failure the loading view is hidden, a toast appears only when there is no earlier
            // list to show, the reload view is shown, and a chat login is started.
            if (!success) {
                fragment.loadingView.setVisibility(View.GONE);
                if (fragment.chatList == null || fragment.chatList.isEmpty()) {
                    ToastUtils.showText(fragment.activity, "获取群聊失败");
                }
                fragment.reloadView.setVisibility(View.VISIBLE);
                ChatManager.getInstance(fragment.activity.getApplicationContext()).login3();
            } else {
                fragment.refreshConversations();
            }
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return loadGroups(params);
    }
}
