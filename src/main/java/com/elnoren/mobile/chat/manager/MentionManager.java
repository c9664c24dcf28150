/*
 * Resolves @-mentions in chat text to contacts of the current group and loads contacts that are
 * not known yet. setConversation builds the list of member and owner uids that findContact uses to
 * choose among contacts sharing a name, so nothing matches before it is called. addPendingContact
 * queues a uid and posts a refresh five seconds later. RefreshHandler then calls
 * refreshPendingContacts, which marks queued uids as loading and asks the ChattingActivity to
 * fetch them, and ContactLoadListener records the result.
 */
package com.elnoren.mobile.chat.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.elnoren.mobile.chat.bean.CachedGroup;
import com.elnoren.mobile.chat.ui.ChattingActivity;
import com.elnoren.mobile.common.ContextHolder;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.dao.PersonDao;
import com.elnoren.mobile.group.AtToInfo;
import com.gartetor.util.RegexUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MentionManager extends ContextHolder {

    // state: 0 queued, 1 loading, 2 loaded, 3 failed
    class MentionContactState {
        private String uid;
        private int retryCount;
        private int state;

        private MentionContactState() {}

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public int getRetryCount() {
            return retryCount;
        }

        public void setRetryCount(int retryCount) {
            this.retryCount = retryCount;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }

    /**
     * Holds the load state for each uid, and is package-visible for ContactLoadListener. Entries
     * are kept after loading, so a uid that is loaded or loading is never queued twice.
     */
    Map<String, MentionContactState> pendingContacts;
    /**
     * Stays null when the context is not a ChattingActivity, and then refreshPendingContacts
     * fetches nothing.
     */
    ChattingActivity activity;
    private CachedGroup conversation;
    private PersonDao contactManager;
    private List<String> currentUids;

    /**
     * Every uid that gets queued posts another delayed refresh. The first refresh to run takes all
     * uids queued by then, so uids added within the delay are fetched in one batch.
     */
    private static final long REFRESH_DELAY_MS = 5000;
    static final int MSG_REFRESH = 1;
    private static final int MAX_RETRY_COUNT = 3;
    private Handler handler;

    public MentionManager(Context context) {
        super(context);
        pendingContacts = new HashMap<>();
        if (context instanceof ChattingActivity) {
            activity = (ChattingActivity) context;
        }
        contactManager = PersonDao.getInstance(context);
        handler = new RefreshHandler(this);
    }

    public void setConversation(CachedGroup group) {
        this.conversation = group;
        // Copying keeps the owner from being added to the group's own member list. The owner comes
        // last, so findContact checks members in list order before the owner.
        this.currentUids = new ArrayList<String>(conversation.getMembers());
        this.currentUids.add(conversation.getOwner());
    }

    /**
     * Example: a new uid gets state 0. A uid that failed with retryCount 2 goes back to state 0
     * and schedules a refresh. At retryCount 3, or while queued, loading or loaded, the method
     * returns without scheduling.
     */
    public void addPendingContact(String uid) {
        MentionContactState contactState = pendingContacts.get(uid);
        if (contactState == null) {
            contactState = new MentionContactState();
            contactState.setUid(uid);
            contactState.setState(0);
            pendingContacts.put(uid, contactState);
        } else {
            // only a failed contact with retries left is queued again
            if (contactState.getState() == 3) {
                if (contactState.getRetryCount() < MAX_RETRY_COUNT) {
                    contactState.setState(0);
                } else {
                    return;
                }
            } else {
                return;
            }
        }
        handler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_DELAY_MS);
    }

    public void refreshPendingContacts() {
        if (activity != null) {
            Set<String> pendingUids = new HashSet<String>();
            for (MentionContactState contactState : pendingContacts.values()) {
                // Setting state 1 keeps a uid out of later refreshes while its fetch is still
                // running.
                if (contactState.getState() == 0 && contactState.getRetryCount() < MAX_RETRY_COUNT) {
                    pendingUids.add(contactState.getUid());
                    contactState.setState(1);
                }
            }
            if (!pendingUids.isEmpty()) {
                // The listener receives the same set of uids, so it updates exactly the contacts
                // sent in this batch.
                activity.fetchContacts(pendingUids, new ContactLoadListener(this, pendingUids));
            }
        }
    }

    /**
     * Lists the contacts with this name and returns the first one, in currentUids order, whose uid
     * is in the conversation. It returns null for an empty name, for no candidates, when
     * setConversation was never called, or when only people outside the group have the name.
     */
    public ContactPersonInfo findContact(String name) {
        ContactPersonInfo contact = null;
        if (!TextUtils.isEmpty(name)) {
            List<ContactPersonInfo> candidates = contactManager.listByName(name);
            if (candidates != null && !candidates.isEmpty()) {
                if (currentUids != null) {
                    outer:
                    for (String uid : currentUids) {
                        for (ContactPersonInfo candidate : candidates) {
                            if (uid.equals(candidate.getUid())) {
                                contact = candidate;
                                break outer;
                            }
                        }
                    }
                }
            }
        }
        return contact;
    }

    /**
     * Each key from findMentions is used as the index just before a name and its value as the end
     * index, so the name is msg.substring(key + 1, end). Whitespace, '+', ',' and '，' are removed
     * before the lookup. Mentions that match no group contact are dropped, and null, not an empty
     * list, is returned when no mentions are found.
     */
    public List<AtToInfo> getAtList(String msg) {
        List<AtToInfo> result = null;
        SparseIntArray array = RegexUtils.findMentions(msg);
        if (array != null && array.size() != 0) {
            result = new ArrayList<AtToInfo>();
            for (int i = 0; i < array.size(); i++) {
                int key = array.keyAt(i);
                String temp = msg.substring(key + 1, array.get(key));
                temp = temp.replaceAll("[\\s+,，]", "");
                ContactPersonInfo contact = findContact(temp);
                if (contact != null) {
                    result.add(new AtToInfo(contact.getUid(), contact.getName()));
                }
            }
        }
        return result;
    }

    public void clearPendingContacts() {
        pendingContacts.clear();
        // Removing the queued refresh keeps a fetch from starting for uids that were just cleared.
        // A fetch already running still calls its listener, which then finds no states to update.
        handler.removeMessages(MSG_REFRESH);
    }

}
