/*
 * Negative-button handler for the share-range delete dialog; its onClick does nothing, so the list
 * and the saved notebook stay unchanged.
 */
package com.elnoren.mobile.note.ui;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final NoteShareRangeFragment2 fragment;


    CancelClickListener(NoteShareRangeFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
