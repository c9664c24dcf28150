/*
 * Positive-button handler of the rename dialog. It reads the typed name from the dialog's text
 * field at click time and starts the fragment's rename request for the chosen group.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.elnoren.fanya.common.model.MissionGroup;

class RenameConfirmListener implements DialogInterface.OnClickListener {
    private final MissionGroupFragment fragment;
    private final EditText nameInput;
    private final MissionGroup group;
    private final int position;

    RenameConfirmListener(MissionGroupFragment fragment, EditText nameInput, MissionGroup group, int position) {
        this.fragment = fragment;
        this.nameInput = nameInput;
        this.group = group;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The text is sent exactly as typed, with no trimming, so an empty field sends an empty
        // name. It is stored on the fragment before the request is built.
        fragment.inputName = nameInput.getText().toString();
        fragment.requestRename(group, fragment.inputName, position);
        dialog.dismiss();
    }
}
