/*
 * Turns a click into an insert request for the captured knowledge item, sent to the owning
 * adapter's edit listener.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;

import com.elnoren.fanya.common.model.Knowledge;

class ChapterResumeClickListener implements View.OnClickListener {
	
	final KnowledgeListAdapter owner;

	final Knowledge knowledge;
	
	ChapterResumeClickListener(KnowledgeListAdapter owner, Knowledge knowledge) {
		this.owner = owner;
		this.knowledge = knowledge;
	}
	
	@Override
	public void onClick(View v) {
		// editListener is used without a null check, so it must be set before any click.
		owner.editListener.onKnowledgeInsert(knowledge);
	}
}
