/*
 * Long-press handler for the chapter list that opens the sort page for the pressed chapter's
 * layer.
 */
package com.elnoren.mobile.resource;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens reorder mode for the long-pressed chapter's layer.
 */
class ChapterItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    final SubjectActivity activity;

    ChapterItemLongClickListener(SubjectActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        Chapter chapter = (Chapter) parent.getItemAtPosition(position);
        if (chapter != null)
        {
            // The layer number decides which level gets reordered; the menu's sort entry passes 0
            // instead.
            activity.openSortPage(chapter.getLayer());
        }
        // Returning true consumes the long press, so Android does not also deliver a normal item
        // click for the same gesture.
        return true;
    }
}
