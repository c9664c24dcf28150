// Stand-in for the Hyphenate (Easemob) chat SDK, not on Maven Central: which groups the logged-in
// user gets no push notices from. There is no push server: the settings are kept per user for as
// long as the app runs (the app stores its own copy and applies it again at start).
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMPushManager {

    private final EMClient client;
    private final Map<String, Set<String>> noPushGroups = new HashMap<>();

    EMPushManager(EMClient client) {
        this.client = client;
    }

    /** The settings are held here, so there is nothing to fetch. */
    public void getPushConfigsFromServer() throws HyphenateException {
        client.requireUser();
    }

    public synchronized List<String> getNoPushGroups() {
        Set<String> groups = noPushGroups.get(client.getCurrentUser());
        return groups == null ? new ArrayList<String>() : new ArrayList<>(groups);
    }

    public synchronized void updatePushServiceForGroup(List<String> groupIds, boolean noPush)
            throws HyphenateException {
        String user = client.requireUser();
        Set<String> groups = noPushGroups.get(user);
        if (groups == null) {
            groups = new LinkedHashSet<>();
            noPushGroups.put(user, groups);
        }
        if (noPush) {
            groups.addAll(groupIds);
        } else {
            groups.removeAll(groupIds);
        }
    }
}
