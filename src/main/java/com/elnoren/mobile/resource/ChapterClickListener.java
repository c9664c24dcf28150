/*
 * Click handler bound to one Chapter; on each click it hands that chapter to whatever listener its
 * ChapterAdapter holds at that moment.
 */
package com.elnoren.mobile.resource;

import android.view.View;

class ChapterClickListener implements View.OnClickListener {
    final ChapterAdapter adapter;
    final Chapter chapter;

    ChapterClickListener(ChapterAdapter adapter, Chapter chapter) {
        this.adapter = adapter;
        this.chapter = chapter;
    }

    @Override
    public void onClick(View view) {
        this.adapter.listener.onChapterClick(this.chapter);
    }
}
