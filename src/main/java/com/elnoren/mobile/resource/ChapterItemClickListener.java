/*
 * Tap handler for the chapter list that opens the chapter editor for the tapped row.
 */
package com.elnoren.mobile.resource;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens chapter details when a child row is tapped.
 */
class ChapterItemClickListener implements AdapterView.OnItemClickListener
{
    final SubjectActivity activity;

    ChapterItemClickListener(SubjectActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The adapter's item at the tapped position is assumed to be a Chapter, so the cast fails
        // if the adapter holds anything else.
        Chapter chapter = (Chapter) parent.getItemAtPosition(position);
        // Rows at layer 1 (top-level) are ignored on tap, and rows at every other layer open the
        // editor.
        if (chapter.getLayer() != 1)
        {
            activity.openEditChapterEditor(chapter);
        }
    }
}
