/*
 * Forwards a click to the adapter's listener as an insert request for the chapter fixed at
 * construction, so each row's button carries its own chapter.
 */
package com.elnoren.mobile.resource;

import android.view.View;

/**
 * Inserts a sub-chapter at the clicked one.
 */
class SubChapterInsertClickListener implements View.OnClickListener {
    final ChapterAdapter adapter;
    final Chapter chapter;

    SubChapterInsertClickListener(ChapterAdapter adapter, Chapter chapter) {
        this.adapter = adapter;
        this.chapter = chapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onInsert(chapter);
    }
}
