/*
 * Reports a click as a sub-knowledge click on the captured knowledge item to the owning adapter's
 * select listener.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;

import com.elnoren.fanya.common.model.Knowledge;

class ChapterOpenClickListener implements View.OnClickListener {

	final KnowledgeListAdapter owner;

	final Knowledge knowledge;

	ChapterOpenClickListener(KnowledgeListAdapter owner, Knowledge knowledge) {
		this.owner = owner;
		this.knowledge = knowledge;
	}

	@Override
	public void onClick(View v) {
		// When no select listener is set, the click does nothing.
		if (owner.selectListener != null) {
			owner.selectListener.onSubKnowledgeClick(knowledge);
		}
	}
}
