/*
 * Sends a click on a part row's add icon to the adapter's edit listener as an insert request for
 * the knowledge bound when the row was drawn.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;

import com.elnoren.fanya.common.model.Knowledge;

class KnowledgeOptionClickListener implements View.OnClickListener {
    final KnowledgeListAdapter adapter;
    final Knowledge knowledge;

    KnowledgeOptionClickListener(KnowledgeListAdapter adapter, Knowledge knowledge) {
        this.adapter = adapter;
        this.knowledge = knowledge;
    }

    @Override
    public void onClick(View view) {
        adapter.editListener.onKnowledgeInsert(knowledge);
    }
}
