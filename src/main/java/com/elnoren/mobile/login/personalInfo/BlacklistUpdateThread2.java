/*
 * Thread that adds the viewed user's uid to, or removes it from, the EMClient contact blacklist,
 * with the direction fixed by the flag given at construction.
 */
package com.elnoren.mobile.login.personalInfo;

import com.gartetor.util.StringUtils3;
import com.hyphenate.chat.EMClient;

class BlacklistUpdateThread2 extends Thread {

    final HisActivesFragment activity;

    /**
     * A value of exactly 1 adds the uid to the blacklist; any other value removes it.
     */
    final int addToBlacklist;

    BlacklistUpdateThread2(HisActivesFragment owner, int addToBlacklist) {
        this.activity = owner;
        this.addToBlacklist = addToBlacklist;
    }

    @Override
    public void run() {
        try {
            // An empty uid skips the SDK call entirely. Any exception is only printed, so the
            // starter of the thread gets no failure result.
            if (!StringUtils3.isEmpty(activity.userProfile.getUid())) {
                if (addToBlacklist == 1) {
                    EMClient.getInstance().contactManager().addUserToBlackList(activity.userProfile.getUid(), false);
                } else {
                    EMClient.getInstance().contactManager().removeUserFromBlackList(activity.userProfile.getUid());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
