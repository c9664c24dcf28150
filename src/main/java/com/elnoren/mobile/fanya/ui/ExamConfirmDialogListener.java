/*
 * Positive-button handler for a ClassMemberInviteFragment dialog. When the fragment needs
 * verification, it submits the member group loader's input and does nothing if that loader is
 * null; otherwise it submits the fragment's members list directly.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.DialogInterface;

class ExamConfirmDialogListener implements DialogInterface.OnClickListener {
    private final ClassMemberInviteFragment owner;

    ExamConfirmDialogListener(ClassMemberInviteFragment ownerFragment) {
        this.owner = ownerFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.needVerification) {
            if (owner.memberGroupLoader != null) {
                owner.memberGroupLoader.submitInput();
            }
        } else {
            owner.submitMembers(owner.members);
        }
    }
}
