/*
 * Click handler bound to one chapter row. It passes that chapter to the adapter's listener as
 * onAdd.
 */
package com.elnoren.mobile.resource;

import android.view.View;

/**
 * Adds a chapter after the clicked one.
 */
class ChapterAddClickListener implements View.OnClickListener {
    final ChapterAdapter adapter;
    final Chapter chapter;

    ChapterAddClickListener(ChapterAdapter adapter, Chapter chapter) {
        this.adapter = adapter;
        this.chapter = chapter;
    }

    @Override
    public void onClick(View v) {
        // The listener is read from the adapter at click time, not when this handler is created.
        adapter.listener.onAdd(chapter);
    }
}
