/*
 * Click handler that shows the PDF view's note editor first and then dismisses its menu.
 */
package com.elnoren.reader.note;

import android.view.View;

class PdfNoteNextClickListener implements View.OnClickListener {

    final PdfNoteView view;

    PdfNoteNextClickListener(PdfNoteView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.showNoteEditor();
        view.dismissMenu();
    }
}
