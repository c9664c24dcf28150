/*
 * Syncs group push muting between the device and the server on a background thread, after a
 * 3-second delay. It fetches the server's push config, merges the server's no-push groups with the
 * older local list and saves the union locally as the newer list. It then uploads the older local
 * list as no-push groups and clears that stored list once the upload succeeds.
 */
package com.elnoren.mobile.chat.manager;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.elnoren.mobile.chat.NotificationDisabledStore;
import com.elnoren.mobile.chat.util.ConversationSettings;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class PushGroupsTask extends AsyncTask<Void, Void, Void> {
    final ChatManager owner;
    final List groups;

    PushGroupsTask(ChatManager owner, List groups) {
        super();
        this.owner = owner;
        this.groups = groups;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // The sleep happens on the background thread, so the caller is not blocked.
        SystemClock.sleep(3000);
        try {
            // A failed fetch is only logged, and the SDK's current no-push list is still read
            // below.
            EMClient.getInstance().pushManager().getPushConfigsFromServer();
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        List<String> ids = EMClient.getInstance().pushManager().getNoPushGroups();
        if (null != ids && !ids.isEmpty()) {
            // The union drops duplicates and is stored as the newer list. A null local list adds
            // nothing.
            Set<String> set = new HashSet<>(ids);
            if (null != groups) {
                set.addAll(groups);
            }
            ids = new ArrayList<>(set);
            ConversationSettings.applySettings(ids);
            // Example: server [g1, g2] and local [g2, g3] are stored as g1, g2 and g3, in HashSet
            // order.
            NotificationDisabledStore.setGroupsOfNotificationDisabledNew(owner.context, ids);
        }

        // The older list is cleared only after the upload succeeds, so a failure leaves it for the
        // next run.
        if (null != groups && !groups.isEmpty()) {
            try {
                EMClient.getInstance().pushManager().updatePushServiceForGroup(groups, true);
                NotificationDisabledStore.setGroupsOfNotificationDisabled(owner.context, null);
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
