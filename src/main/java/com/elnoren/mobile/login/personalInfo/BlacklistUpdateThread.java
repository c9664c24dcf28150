/*
 * Adds the profile's user to, or removes them from, the chat SDK contact blacklist on a separate
 * thread, depending on the shield flag it was given.
 */
package com.elnoren.mobile.login.personalInfo;

import com.gartetor.util.StringUtils3;
import com.hyphenate.chat.EMClient;

class BlacklistUpdateThread extends Thread {

    final UserDetailFragment fragment;
    final int block;

    BlacklistUpdateThread(UserDetailFragment fragment, int block) {
        this.fragment = fragment;
        this.block = block;
    }

    @Override
    public void run() {
        try {
            if (!StringUtils3.isEmpty(fragment.profile.getUid())) {
                // Only a flag of exactly 1 adds the user; any other value, including 0, removes
                // them.
                if (block == 1) {
                    EMClient.getInstance().contactManager()
                            .addUserToBlackList(fragment.profile.getUid(), true);
                } else {
                    EMClient.getInstance().contactManager()
                            .removeUserFromBlackList(fragment.profile.getUid());
                }
            }
        } catch (Exception e) {
            // A failure from the SDK is only printed, so the caller is not told of it.
            e.printStackTrace();
        }
    }
}
