/*
 * Handles the three choices in the forward-target popup. A note or group choice opens the matching
 * selector and then closes the popup. A history choice closes the popup, shows the loading view
 * and forwards straight to that recorded target; ForwardTargetCallback hides the loading view when
 * the result arrives.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

import com.elnoren.mobile.group.ForwardHistory;
import com.elnoren.mobile.note.widget.ForwardTargetPopup;

class ForwardPanelListener implements ForwardTargetPopup.ForwardTargetListener {
    final CreateNoteFragment fragment;

    ForwardPanelListener(CreateNoteFragment createNoteFragment) {
        this.fragment = createNoteFragment;
    }

    @Override
    public void onNoteSelected() {
        this.fragment.openNoteBookSelector();
        this.fragment.forwardPopup.dismiss();
    }

    @Override
    public void onGroupSelected() {
        this.fragment.openGroupSelector();
        this.fragment.forwardPopup.dismiss();
    }

    @Override
    public void onHistorySelected(ForwardHistory forwardHistory) {
        this.fragment.forwardPopup.dismiss();
        this.fragment.loadingView.setVisibility(View.VISIBLE);
        NoteNavigator.forwardHistory(this.fragment.activity, forwardHistory, new ForwardTargetCallback(this), true);
    }
}
