/*
 * Checkbox listener that `bindView` attaches to chapter rows whose layer is 1. It forwards each
 * checked-state change, with the row's Knowledge item, to the adapter's selection listener.
 */
package com.elnoren.mobile.fanya.ui;

import android.widget.CompoundButton;

import com.elnoren.fanya.common.model.Knowledge;

class ChapterCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final KnowledgeChapterAdapter adapter;
    final Knowledge knowledge;

    ChapterCheckChangeListener(KnowledgeChapterAdapter adapter, Knowledge knowledge) {
        this.adapter = adapter;
        this.knowledge = knowledge;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This also fires for programmatic `setChecked` calls, which is why `bindView` clears the
        // listener before restoring a row's state.
        adapter.selectListener.onCheckChanged(isChecked, knowledge);
    }
}
