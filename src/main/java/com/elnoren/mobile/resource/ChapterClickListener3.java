/*
 * Forwards a click on a chapter's view to the adapter's listener, passing the chapter bound when
 * this listener was built.
 */
package com.elnoren.mobile.resource;

import android.view.View;

class ChapterClickListener3 implements View.OnClickListener {
    final ChapterAdapter adapter;
    final Chapter chapter;

    ChapterClickListener3(ChapterAdapter adapter, Chapter chapter) {
        this.adapter = adapter;
        this.chapter = chapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onChapterClicked(chapter);
    }
}
