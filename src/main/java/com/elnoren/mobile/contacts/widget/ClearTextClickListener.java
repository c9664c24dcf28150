/*
 * Empties the dialog's input field when the clear icon is tapped, by setting its text to an empty
 * string.
 */
package com.elnoren.mobile.contacts.widget;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {
    final PersonGroupDialog owner;

    @Override
    public void onClick(View v) {
        this.owner.inputField.setText("");
    }

    ClearTextClickListener(PersonGroupDialog personGroupDialog) {
        this.owner = personGroupDialog;
    }
}
