/*
 * Builds the group conversation list from the fragment's chatList on a worker thread, then shows
 * it. refreshPending stays true while the task runs, so the fragment can tell a refresh is under
 * way. On the main thread the result replaces the fragment's conversations, toggles the empty tip,
 * updates the title count and, 600 ms later, ends the list's refresh indicator.
 */
package com.elnoren.mobile.chat.ui;

import android.os.AsyncTask;
import android.view.View;

import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;

import java.util.ArrayList;
import java.util.List;

class LoadConversationsTask2 extends AsyncTask<Void, Void, List<ConversationInfo>> {
    final ConversationSelectFragment fragment;

    LoadConversationsTask2(ConversationSelectFragment owner) {
        fragment = owner;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        fragment.refreshPending = true;
    }

    protected List<ConversationInfo> loadConversations(Void... params) {
        List<ConversationInfo> list = null;
        // A null chatList yields null, which leaves the shown list unchanged.
        if (fragment.chatList == null) {
            return null;
        }
        // A copy is passed, so the build works on a snapshot of chatList.
        list = fragment.chatManager.buildGroupConversations(new ArrayList(fragment.chatList));
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    protected void showConversations(List<ConversationInfo> list) {
        fragment.refreshPending = false;
        // refreshPending is cleared first in every case; the views are touched only while the
        // activity is alive.
        if (!CommonUtils2.isActivityDestroyed(fragment.getActivity())) {
            
            fragment.lastRefreshTime = System.currentTimeMillis();
            fragment.loadingView.setVisibility(View.GONE);

            if (list != null) {
                fragment.conversations.clear();
                fragment.conversations.addAll(list);

                if (fragment.conversations.isEmpty()) {
                    fragment.noDataTip.setVisibility(View.VISIBLE);
                    // An empty list stops the pull refresh; a non-empty list marks loading
                    // complete instead.
                    fragment.listView.postDelayed(new StopRefreshRunnable(this), 600);
                } else {
                    fragment.noDataTip.setVisibility(View.GONE);
                    fragment.listView.postDelayed(new ShowRefreshRunnable(this), 600);
                }

                fragment.adapter.notifyDataSetChanged();
                // The title shows the count; for example, 4 groups give the label followed by (4).
                fragment.titleBar.titleView.setText(fragment.activity.getString(R.string.pcenter_notes_group_addmember_MyGrouChat) + "(" + list.size() + ")");
            }
        }
    }

    protected void onPostExecute(List<ConversationInfo> conv) {
        showConversations(conv);
    }

    @Override
    protected List<ConversationInfo> doInBackground(Void... params) {
        return loadConversations(params);
    }
}
