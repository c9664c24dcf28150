package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.note.NoteBook;

/**
 * Confirm action that saves the draft before opening a note in the given book, then closes the
 * dialog.
 */
class DeleteTopicConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // The draft is saved first so leaving for the note does not lose the topic text.
        activity.saveDraft();
        activity.openCreateNote(book);
        dialog.dismiss();
    }

    final CreateTopicActivity activity;
    final NoteBook book;
    final CustomerDialog dialog;

    DeleteTopicConfirmListener(CreateTopicActivity createtopicactivity, NoteBook notebook, CustomerDialog customerdialog)
    {
        super();
        activity = createtopicactivity;
        book = notebook;
        dialog = customerdialog;
    }
}
