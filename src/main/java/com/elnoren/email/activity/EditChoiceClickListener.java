/*
 * Handles the popup held in forwardPopup. Either button closes it and opens EditEmailActivity with
 * the current folder and message UID, and the two differ only in the editType extra.
 */
package com.elnoren.email.activity;

import android.content.Intent;
import android.view.View;

import com.elnoren.email.R;

class EditChoiceClickListener implements View.OnClickListener {
    final EmailDetailActivity activity;

    EditChoiceClickListener(EmailDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.forwardPopup.dismiss();
        int id = view.getId();
        // btn_yes sends editType 4 and btn_no sends editType 3; any other view only closes the
        // popup.
        if (id == R.id.btn_yes) {
            Intent intent = new Intent(activity, EditEmailActivity.class);
            intent.putExtra("editType", 4);
            intent.putExtra("emailType", activity.folderName);
            intent.putExtra("emailId", activity.messageUid);
            activity.startActivity(intent);
        } else if (id == R.id.btn_no) {
            Intent intent = new Intent(activity, EditEmailActivity.class);
            intent.putExtra("editType", 3);
            intent.putExtra("emailType", activity.folderName);
            intent.putExtra("emailId", activity.messageUid);
            activity.startActivity(intent);
        }
    }
}
