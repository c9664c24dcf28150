/*
 * Completes a history forward started by ForwardHistoryCallback, reaching the activity through two
 * owner links. Both results hide the loading view. A notebook result closes the activity only on
 * success. A failed group result keeps the current group, but the title is refreshed in either
 * case.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.db.ForwardHistoryManager;
import com.elnoren.mobile.note.ui.NoteNavigator;

class NoteBookSelectCallback implements NoteNavigator.ForwardCallback {
    final ForwardHistoryCallback owner;

    NoteBookSelectCallback(ForwardHistoryCallback forwardHistoryCallback) {
        this.owner = forwardHistoryCallback;
    }

    @Override
    public void onForwardResult(NoteBook notebook, boolean success) {
        owner.owner.activity.loadingView.setVisibility(View.GONE);
        if (success) {
            owner.owner.activity.finish();
        }
    }

    @Override
    public void onForwardResult(Group group, boolean success) {
        owner.owner.activity.loadingView.setVisibility(View.GONE);
        // The group branch adopts the returned group only on success, then
        // records it in forward history and refreshes the title.
        if (success) {
            owner.owner.activity.persistGroup(group);
            owner.owner.activity.group = group;
            new ForwardManager().forwardGroup(owner.owner.activity, owner.owner.activity.group);
            new ForwardHistoryManager().addGroupHistory(owner.owner.activity, owner.owner.activity.group);
        }
        owner.owner.activity.updateTitle();
    }
}
