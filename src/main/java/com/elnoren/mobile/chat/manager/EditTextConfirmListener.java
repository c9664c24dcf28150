/*
 * Dialog button handler that hides the soft keyboard for the given EditText and then reports 0 to
 * the owner's callback if one is set. owner.context must be an Activity, since it is cast to one.
 */
package com.elnoren.mobile.chat.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

class EditTextConfirmListener implements DialogInterface.OnClickListener {
    final ChatGroupCreator owner;
    final EditText editText;

    EditTextConfirmListener(ChatGroupCreator owner, EditText editText) {
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.hideKeyboard((Activity) owner.context, editText);
        if (owner.callback != null) {
            owner.callback.onPostExecute(0);
        }
    }
}
