/*
 * Negative-button handler for the delete prompt built in ChapterMenuCallback.onInsert: it closes
 * the dialog and clears the chapter list selection, and the chapter is not touched.
 */
package com.elnoren.mobile.resource;

import android.content.DialogInterface;

/**
 * Clears chapter selection after delete prompt is cancelled.
 */
class ChapterDeleteCancelListener implements DialogInterface.OnClickListener
{
    final ChapterMenuCallback owner;

    ChapterDeleteCancelListener(ChapterMenuCallback owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        owner.activity.lvChapter.clearSelection();
    }
}
