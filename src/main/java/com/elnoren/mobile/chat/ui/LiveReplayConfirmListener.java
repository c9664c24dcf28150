/*
 * Positive button of the replay prompt: it closes the dialog, then asks the fragment to open the
 * live with status 4, which openLiveStream treats as a replay.
 */
package com.elnoren.mobile.chat.ui;

import android.content.DialogInterface;

class LiveReplayConfirmListener implements DialogInterface.OnClickListener {
    final String chatId;
    final MissionListFragment.LiveStatusCallback owner;

    LiveReplayConfirmListener(MissionListFragment.LiveStatusCallback callback, String json) {
        owner = callback;
        chatId = json;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.fragment.openLiveStream(chatId, 4, owner.mission.getNameTwo());
    }
}
