/*
 * Variant of the forward-select screen that lists the conversations of one folder. It takes them
 * from a parcelable folder cache in its arguments instead of running a fresh query, and sorts them
 * through the inherited conversation manager.
 */
package com.elnoren.mobile.chat.ui;

import android.app.Activity;

import com.elnoren.mobile.chat.manager.ConversationFolderManager;

public class FolderChatFragment extends ForwardSelectFragment {
    private ConversationFolderManager.FolderCache folderCache;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This is read in onAttach, so "folderCache" must already be in the arguments before
        // attach; loadConversations dereferences it without a null check.
        folderCache = getArguments().getParcelable("folderCache");
    }

    @Override
    public void loadConversations() {
        conversations.clear();
        conversations.addAll(folderCache.conversionInfoList);
        conversationManager.sortConversations(conversations);
    }

    @Override
    public boolean canGoBack() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // A back press marks the result as cancelled and returns false, so the normal back
        // handling still runs.
        activity.setResult(Activity.RESULT_CANCELED, activity.getIntent());
        return false;
    }
}
