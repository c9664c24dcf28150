/*
 * Applies the result of forwarding to a recorded history target to the fragment. Either way the
 * loading view is hidden first, and a failed forward changes nothing else.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.note.NoteBook;

class ForwardTargetCallback implements NoteNavigator.ForwardCallback {
    final ForwardPanelListener panelListener;

    ForwardTargetCallback(ForwardPanelListener forwardPanelListener) {
        this.panelListener = forwardPanelListener;
    }

    @Override
    public void onForwardResult(NoteBook noteBook, boolean success) {
        this.panelListener.fragment.loadingView.setVisibility(View.GONE);
        if (success) {
            // A cid of "-1" is the placeholder NoteSaveTask gives the root notebook, so it maps
            // back to a null notebook instead of being stored.
            if ("-1".equals(noteBook.getCid())) {
                this.panelListener.fragment.noteBook = null;
            } else {
                this.panelListener.fragment.noteBook = noteBook;
            }
            this.panelListener.fragment.updateTitleBar();
        }
    }

    @Override
    public void onForwardResult(Group group, boolean success) {
        this.panelListener.fragment.loadingView.setVisibility(View.GONE);
        if (success) {
            // Sets edit status 5 before closing; ConfirmDismissListener turns 5 back to 1 if the
            // note is saved from that dialog.
            this.panelListener.fragment.note.setEditStatus(5);
            this.panelListener.fragment.activity.finish();
        }
    }
}
