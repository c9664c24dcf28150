// Stand-in for the Hyphenate (Easemob) chat SDK, not on Maven Central: the logged-in user's
// blacklist. Messages from a blacklisted user are not handed to this user.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

public class EMContactManager {

    private final EMClient client;

    EMContactManager(EMClient client) {
        this.client = client;
    }

    /** both: also keep the logged-in user's messages from the other user (not done here). */
    public void addUserToBlackList(String username, boolean both) throws HyphenateException {
        client.store().setBlocked(client.requireUser(), username, true);
    }

    public void removeUserFromBlackList(String username) throws HyphenateException {
        client.store().setBlocked(client.requireUser(), username, false);
    }
}
