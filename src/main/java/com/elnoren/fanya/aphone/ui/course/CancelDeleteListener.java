/*
 * On the dialog's negative button, closes the dialog and refreshes the course fragment's knowledge
 * list.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    final KnowledgeActionListener owner;

    CancelDeleteListener(KnowledgeActionListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.owner.listView.refresh();
    }
}
