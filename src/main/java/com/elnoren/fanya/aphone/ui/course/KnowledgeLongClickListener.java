/*
 * Forwards a long press to the adapter's clickListener with its chapter and position. The
 * listener's answer becomes whether the press was consumed, and with no listener it returns false.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;

import com.elnoren.fanya.common.model.Knowledge;

class KnowledgeLongClickListener implements View.OnLongClickListener {
    final CourseChapterAdapter adapter;
    final Knowledge knowledge;
    final int position;

    KnowledgeLongClickListener(CourseChapterAdapter adapter, Knowledge knowledge, int position) {
        this.adapter = adapter;
        this.knowledge = knowledge;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        if (adapter.clickListener != null) {
            return adapter.clickListener.onItemLongClick(knowledge, position);
        }
        return false;
    }
}
