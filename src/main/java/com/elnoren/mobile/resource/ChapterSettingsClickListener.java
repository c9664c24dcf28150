/*
 * Click handler bound to one chapter row. It passes that chapter to the adapter's listener as
 * onSettings.
 */
package com.elnoren.mobile.resource;

import android.view.View;

/**
 * Opens the settings of the clicked chapter.
 */
class ChapterSettingsClickListener implements View.OnClickListener {
    final ChapterAdapter adapter;
    final Chapter chapter;

    ChapterSettingsClickListener(ChapterAdapter adapter, Chapter chapter) {
        this.adapter = adapter;
        this.chapter = chapter;
    }

    @Override
    public void onClick(View v) {
        // The listener is read from the adapter at click time, not when this handler is created.
        adapter.listener.onSettings(chapter);
    }
}
