/*
 * Routes taps from reply rows to the fragment through the loader callbacks, opening either a
 * user's profile or the reply's topic.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.MyReply;

class ReplyAdapterListener implements ReplyMeAdapter.OnReplyActionListener {
    final MyReplyFragment.ReplyLoaderCallbacks callback;

    ReplyAdapterListener(MyReplyFragment.ReplyLoaderCallbacks replyLoaderCallbacks) {
        callback = replyLoaderCallbacks;
    }

    @Override
    public void onUserClick(int uid) {
        // A uid of 0 is ignored and opens nothing.
        if (uid == 0) return;
        callback.fragment.openUserInfo(uid);
    }

    @Override
    public void onReplyClick(MyReply reply) {
        callback.fragment.openTopic(reply);
    }
}
