/*
 * Positive-button handler for the delete prompt built in ChapterMenuCallback.onInsert.
 */
package com.elnoren.mobile.resource;

import android.content.DialogInterface;

/**
 * Confirms chapter deletion.
 */
class ChapterDeleteConfirmListener implements DialogInterface.OnClickListener
{
    final ChapterMenuCallback owner;
    final Chapter chapter;

    ChapterDeleteConfirmListener(ChapterMenuCallback owner, Chapter chapter)
    {
        this.owner = owner;
        this.chapter = chapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        // The dialog is dismissed first, then the stored chapter is handed to the activity for
        // deletion.
        owner.activity.deleteChapter(chapter);
        // Selection is cleared after the delete request so that no row stays highlighted.
        owner.activity.lvChapter.clearSelection();
    }
}
