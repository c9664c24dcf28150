/*
 * Handles the save-draft prompt shown when leaving the editor. Yes saves a draft, first running
 * syncSentEmail when shouldSaveDraft is set, and no closes the editor without saving. The prompt
 * is dismissed before either action.
 */
package com.elnoren.email.activity;

import android.view.View;

import com.elnoren.email.R;

class EditEmailDiscardDialogListener implements View.OnClickListener {

    final EditEmailActivity activity;

    EditEmailDiscardDialogListener(EditEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.draftDialog.dismiss();
        int i = v.getId();
        if (i == R.id.btn_yes) {
            if (activity.shouldSaveDraft) {
                activity.syncSentEmail();
            }
            activity.saveDraft();
        } else if (i == R.id.btn_no) {
            activity.finish();
        }
    }
}
