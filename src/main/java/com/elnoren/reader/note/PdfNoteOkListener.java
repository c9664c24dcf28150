/*
 * Dialog button handler that deletes the PDF view's selected note. The button index is not
 * checked.
 */
package com.elnoren.reader.note;

import android.content.DialogInterface;

class PdfNoteOkListener implements DialogInterface.OnClickListener {

    final PdfNoteView view;

    PdfNoteOkListener(PdfNoteView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        view.deleteSelectedNote();
    }
}
