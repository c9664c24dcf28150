/*
 * Opens the group or person details screen when the chat header is tapped, choosing from the
 * activity's state; with neither a cached group nor a contact set, a tap does nothing.
 */
package com.elnoren.mobile.chat.ui;

import android.content.Intent;
import android.view.View;

class ChatHeaderClickListener implements View.OnClickListener {
    final ChattingActivity activity;

    ChatHeaderClickListener(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isGroupChat && activity.cachedGroup != null) {
            Intent intent = new Intent(activity, ConversationGroupDetailActivity.class);
            String cid = activity.cachedGroup.getGroupId();
            intent.putExtra("imGroupName", cid);
            // Started for a result under request code 65316, unlike the person screen, which is
            // started plainly.
            activity.startActivityForResult(intent, 65316);
        } else if (activity.contactPerson != null) {
            Intent intent = new Intent(activity, ConversationPersonDetailActivity.class);
            intent.putExtra("personInfo", activity.contactPerson);
            activity.startActivity(intent);
        }
    }
}
