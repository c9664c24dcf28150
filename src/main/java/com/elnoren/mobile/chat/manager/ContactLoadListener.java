/*
 * Records the outcome of a contact fetch that MentionManager started for a batch of uids.
 * onPersonSelected marks each uid in the batch as loaded (state 2). onSelectionCleared marks each
 * one as failed (state 3) and adds one retry. A uid that is no longer in the owner's
 * pendingContacts, for example after clearPendingContacts, is skipped.
 */
package com.elnoren.mobile.chat.manager;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ContactSelectionListener;

import java.util.Set;

class ContactLoadListener implements ContactSelectionListener {

    final MentionManager owner;
    final Set<String> uids;

    ContactLoadListener(MentionManager owner, Set<String> uids) {
        this.owner = owner;
        this.uids = uids;
    }

    @Override
    public void onPersonSelected(ContactPersonInfo person) {
        owner.activity.adapter.notifyDataSetChanged();
        for (String uid : uids) {
            MentionManager.MentionContactState contactState = owner.pendingContacts.get(uid);
            if (contactState != null) {
                contactState.setState(2);
            }
        }
    }

    @Override
    public void onSelectionCleared() {
        for (String uid : uids) {
            MentionManager.MentionContactState contactState = owner.pendingContacts.get(uid);
            if (contactState != null) {
                contactState.setState(3);
                // This counter lets addPendingContact stop queuing a uid again once it has failed
                // MAX_RETRY_COUNT times.
                contactState.setRetryCount(contactState.getRetryCount() + 1);
            }
        }
    }

}
