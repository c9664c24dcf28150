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
    public void onClick(View v) {
        // Assumes the adapter's listener is set; a null listener throws on click.
        adapter.listener.onChapterClick(chapter);
    }
}
