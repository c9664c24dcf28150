/*
 * Forwards a tap on a chapter to the adapter's listener through onKnowledgeSelected. The listener
 * is read at click time, so one set later still receives taps, and null ignores them.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;

import com.elnoren.fanya.common.model.Knowledge;

class KnowledgeClickListener implements View.OnClickListener {
    final CourseChapterAdapter adapter;
    final Knowledge knowledge;

    KnowledgeClickListener(CourseChapterAdapter adapter, Knowledge knowledge) {
        this.adapter = adapter;
        this.knowledge = knowledge;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onKnowledgeSelected(knowledge);
        }
    }
}
