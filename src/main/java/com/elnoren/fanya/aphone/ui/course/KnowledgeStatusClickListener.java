/*
 * Reports a click on a chapter row's status icon to the adapter's select listener as a
 * sub-knowledge click. It does nothing when no select listener is registered.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;

import com.elnoren.fanya.common.model.Knowledge;

class KnowledgeStatusClickListener implements View.OnClickListener {
    final KnowledgeListAdapter adapter;
    final Knowledge knowledge;

    KnowledgeStatusClickListener(KnowledgeListAdapter adapter, Knowledge knowledge) {
        this.adapter = adapter;
        this.knowledge = knowledge;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectListener != null)
            adapter.selectListener.onSubKnowledgeClick(knowledge);
    }
}
