/*
 * Click handler bound to one chapter row; it forwards the click, with that chapter, to the
 * listener held by the ChapterAdapter.
 */
package com.elnoren.mobile.resource;

import android.view.View;

class ChapterClickListener2 implements View.OnClickListener {

    final ChapterAdapter adapter;
    final Chapter chapter;

    ChapterClickListener2(ChapterAdapter adapter, Chapter chapter) {
        this.adapter = adapter;
        this.chapter = chapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onChapterClick(chapter);
    }
}
