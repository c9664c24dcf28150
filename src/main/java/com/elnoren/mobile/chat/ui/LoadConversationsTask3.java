/*
 * Background loader that builds the forward-select fragment's conversation list and publishes it
 * on the main thread. The query depends on the fragment's listMode: 2 searches by name, 1 by
 * keyword, and any other value loads filtered conversations. In mode 0 with a keyword it also
 * appends matching contacts and the fragment's persons that are not already present, then moves
 * forward-history entries to the front. reloadPending is set in onPreExecute and cleared when the
 * results arrive; showConversations replaces the fragment's list and adjusts its load-more state.
 */
package com.elnoren.mobile.chat.ui;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.group.ForwardHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class LoadConversationsTask3 extends AsyncTask {
    final ForwardSelectFragment fragment;

    LoadConversationsTask3(ForwardSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadConversations();
    }

    @Override
    protected void onPostExecute(Object result) {
        showConversations(((List<ConversationInfo>) result));
    }

    @Override
    protected void onPreExecute() {
        // The flag shows the fragment that a reload is in flight; showConversations clears it even
        // when the activity is already gone.
        fragment.reloadPending = true;
    }

    protected List<ConversationInfo> loadConversations(Void... params) {
        List<ConversationInfo> conversationInfos = new ArrayList<ConversationInfo>();
        if (fragment.listMode == 2) {
            fragment.conversationManager.loadConversationsByName(conversationInfos, fragment.searchKeyword);
            fragment.conversationManager.sortConversations(conversationInfos);
        } else if (fragment.listMode == 1) {
            fragment.conversationManager.loadConversationsByKeyword(conversationInfos, fragment.searchKeyword);
            fragment.conversationManager.sortConversations(conversationInfos);
        } else {
            fragment.conversationManager.loadFilteredConversations(conversationInfos, fragment.searchKeyword);
            fragment.conversationManager.sortConversations(conversationInfos);
            // The contact and history merging below runs only in mode 0 with a non-empty keyword;
            // other values that reach this branch just get the filtered, sorted list.
            if (fragment.listMode == 0 && !TextUtils.isEmpty(fragment.searchKeyword)) {
                List conversationIds = fragment.getConversationIds(conversationInfos);
                List<ContactPersonInfo> contactPersonInfoList = fragment.contactManager.search(fragment.searchKeyword);
                if (contactPersonInfoList != null) {
                    for (ContactPersonInfo contactPersonInfo : contactPersonInfoList) {
                        // Whether a uid is already present is decided entirely by the fragment's
                        // containsConversation.
                        if (!fragment.containsConversation(conversationIds, contactPersonInfo.getUid())) {
                            ConversationInfo conversationInfo = fragment.conversationManager.toConversation(contactPersonInfo);
                            if (conversationInfo != null) {
                                conversationInfos.add(conversationInfo);
                                // The new conversation is also added to the list passed to
                                // containsConversation; conversations made from persons below are
                                // not.
                                conversationIds.add(conversationInfo);
                            }
                        }
                    }
                }

                // fragment.persons is iterated without a null check, so it must be set whenever
                // mode 0 has a keyword.
                for (ContactPersonInfo contactPersonInfo2 : fragment.persons) {
                    if (!fragment.containsConversation(conversationIds, contactPersonInfo2.getUid())) {
                        ConversationInfo conversationInfo2 = fragment.conversationManager.toConversation(contactPersonInfo2);
                        if (conversationInfo2 != null) {
                            conversationInfos.add(conversationInfo2);
                        }
                    }
                }

                // Move recently forwarded conversations to the front of the list
                if (fragment.histories != null && !fragment.histories.isEmpty()) {
                    ArrayList<ForwardHistory> histories = new ArrayList<ForwardHistory>();
                    histories.addAll(fragment.histories);
                    // Histories are walked in reverse and each match is moved to index 0, so the
                    // first history entry ends up first. Example: histories [A, B] and list [x, B,
                    // A]; B moves to give [B, x, A], then A moves to give [A, B, x].
                    Collections.reverse(histories);
                    for (ForwardHistory forwardHistory : histories) {
                        ConversationInfo conversationInfo4 = forwardHistory.getConversationInfo();
                        if (conversationInfo4 != null) {
                            for (int index = 0; ((conversationInfos.size() > index)); index++) {
                                ConversationInfo conversationInfo2 = conversationInfos.get(index);
                                // Only the first entry with a matching id is moved, then the inner
                                // loop breaks. History ids missing from the list change nothing,
                                // and a history entry's getId must not be null.
                                if ((conversationInfo4.getId().equals(conversationInfo2.getId()))) {
                                    conversationInfos.remove(index);
                                    conversationInfos.add(0, conversationInfo2);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return conversationInfos;
    }

    protected void showConversations(List<ConversationInfo> conversationInfos) {
        fragment.reloadPending = false;
        // If the activity is destroyed, nothing is updated; only the pending flag is cleared.
        if (!com.gartetor.util.CommonUtils2.isActivityDestroyed(this.fragment.getActivity())) {
            this.fragment.conversations.clear();
            this.fragment.conversations.addAll(conversationInfos);
            this.fragment.listView.updateEmptyState(fragment.adapter);
            // Mode 0 with a keyword and an empty result enables load-more on the first pass. If
            // load-more is already on and the list view is not loading, load is switched off and
            // the empty state is redrawn.
            if (this.fragment.listMode == 0 && !TextUtils.isEmpty(this.fragment.searchKeyword) && this.fragment.conversations.isEmpty()) {
                if (!this.fragment.loadingMore) {
                    this.fragment.enableLoadMore();
                } else if (!this.fragment.listView.getListView().isLoading()) {
                    this.fragment.listView.getListView().setLoadEnabled(false, null);
                    this.fragment.listView.updateEmptyState(this.fragment.adapter);
                }
            } else if (this.fragment.loadingMore) {
                // Otherwise, after a load-more pass, load is turned back on 300 ms later through
                // ScrollToTopRunnable.
                this.fragment.handler.postDelayed(new ScrollToTopRunnable(this), 300);
            }
        }

    }
}
