/*
 * Reacts to choices in the forward-target popup. A note or group choice opens the matching picker
 * and then closes the popup. A history choice closes the popup first, shows the loading view and
 * forwards through NoteNavigator; NoteBookSelectCallback later hides the loading view.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.group.ForwardHistory;
import com.elnoren.mobile.note.ui.NoteNavigator;
import com.elnoren.mobile.note.widget.ForwardTargetPopup;

class ForwardHistoryCallback implements ForwardTargetPopup.ForwardTargetListener {
    final ShowPopupClickListener owner;

    ForwardHistoryCallback(ShowPopupClickListener showPopupClickListener) {
        this.owner = showPopupClickListener;
    }

    @Override
    public void onNoteSelected() {
        owner.activity.openNotebookPicker();
        owner.activity.notebookPopup.dismiss();
    }

    @Override
    public void onGroupSelected() {
        owner.activity.openGroupSelector();
        owner.activity.notebookPopup.dismiss();
    }

    @Override
    public void onHistorySelected(ForwardHistory history) {
        owner.activity.notebookPopup.dismiss();
        owner.activity.loadingView.setVisibility(View.VISIBLE);
        NoteNavigator.forwardHistory(owner.activity, history, new NoteBookSelectCallback(this), false);
    }
}
