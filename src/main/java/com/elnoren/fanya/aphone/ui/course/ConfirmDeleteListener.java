/*
 * On the dialog's positive button, closes the dialog and then acts on the knowledge item captured
 * when the dialog was built.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.content.DialogInterface;

import com.elnoren.fanya.common.model.Knowledge;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final KnowledgeActionListener owner;
    final Knowledge knowledge;

    ConfirmDeleteListener(KnowledgeActionListener owner, Knowledge knowledge) {
        this.owner = owner;
        this.knowledge = knowledge;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Loads the detail of the captured item first, then refreshes the list so its rows are
        // redrawn.
        owner.owner.loadKnowledgeDetail(knowledge);
        owner.owner.listView.refresh();
    }
}
