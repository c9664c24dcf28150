/*
 * Click handler that dismisses the PDF view's menu first and then calls the view's
 * confirmDeleteNote.
 */
package com.elnoren.reader.note;

import android.view.View;

class PdfNoteRefreshClickListener implements View.OnClickListener {

    final PdfNoteView view;

    PdfNoteRefreshClickListener(PdfNoteView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
    	view.dismissMenu();
    	view.confirmDeleteNote();
    }
}
