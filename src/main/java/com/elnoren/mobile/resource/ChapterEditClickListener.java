/*
 * Click handler for the edit control of one chapter row; it passes that row's chapter to the
 * adapter's action listener, such as ChapterMenuCallback.
 */
package com.elnoren.mobile.resource;

import android.view.View;

/**
 * Runs the modify menu action for a chapter row.
 */
class ChapterEditClickListener implements View.OnClickListener
{
    final ChapterAdapter adapter;
    final Chapter chapter;

    ChapterEditClickListener(ChapterAdapter adapter, Chapter chapter)
    {
        this.adapter = adapter;
        this.chapter = chapter;
    }

    @Override
    public void onClick(View v)
    {
        adapter.listener.onModify(chapter);
    }
}
