package com.elnoren.mobile.login.ui;

import com.gartetor.util.StringUtils3;
import com.hyphenate.chat.EMClient;

/**
 * Mirrors the shield flag into the chat SDK blacklist; 1 adds the user and any other value
 * removes them.
 */
class BlacklistThread extends Thread {
    final UserInfoFragment fragment;
    final int block;

    BlacklistThread(UserInfoFragment fragment, int block) {
        this.fragment = fragment;
        this.block = block;
    }

    @Override
    public void run() {
        try {
            String uid = fragment.userProfile.getUid();
            if (!StringUtils3.isEmpty(uid)) {
                if (block == 1) {
                    EMClient.getInstance().contactManager().addUserToBlackList(uid, true);
                } else {
                    EMClient.getInstance().contactManager().removeUserFromBlackList(uid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
