/*
 * Checkbox listener that `bindView` attaches to chapter rows whose layer is not 1. It passes each
 * checked-state change and the row's Knowledge item to the adapter's selection listener.
 */
package com.elnoren.mobile.fanya.ui;

import android.widget.CompoundButton;

import com.elnoren.fanya.common.model.Knowledge;

class SubChapterCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final KnowledgeChapterAdapter adapter;
    final Knowledge knowledge;

    SubChapterCheckChangeListener(KnowledgeChapterAdapter adapter, Knowledge knowledge) {
        this.adapter = adapter;
        this.knowledge = knowledge;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.selectListener.onCheckChanged(isChecked, knowledge);
    }
}
