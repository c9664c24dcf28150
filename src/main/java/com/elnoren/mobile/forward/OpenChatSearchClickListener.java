/*
 * Opens the chat search screen with the forwarding activity's attachments and history so the user
 * can pick a chat. The choice comes back through the activity's onActivityResult under request
 * code 65303.
 */
package com.elnoren.mobile.forward;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnoren.mobile.chat.ui.SelectChatSearchActivity;
import com.elnoren.mobile.common.FromConstants;

import java.util.ArrayList;

class OpenChatSearchClickListener implements View.OnClickListener {
    final ForwardActivity activity;

    OpenChatSearchClickListener(ForwardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SelectChatSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(FromConstants.EXTRA_FROM, FromConstants.TYPE_6);
        bundle.putInt(FromConstants.EXTRA_FROM2, FromConstants.TYPE_6);
        // The attachments are copied into an ArrayList, the list type putParcelableArrayList
        // accepts.
        ArrayList clips = new ArrayList();
        clips.addAll(activity.forwardParams.getAttachmentList());
        bundle.putParcelableArrayList("attachmentList", clips);
        bundle.putParcelableArrayList("histories", activity.historyItems);
        // These keys and values must match what the search screen reads from the bundle.
        bundle.putBoolean("choiceModel", false);
        bundle.putBoolean("selectModel", true);
        bundle.putInt("selCount", 0);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 65303);
    }
}
