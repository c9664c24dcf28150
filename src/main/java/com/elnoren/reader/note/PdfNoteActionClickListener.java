/*
 * Click handler that opens the PDF note view's color picker, whatever view was tapped.
 */
package com.elnoren.reader.note;

import android.view.View;

class PdfNoteActionClickListener implements View.OnClickListener {

    final PdfNoteView view;

    PdfNoteActionClickListener(PdfNoteView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.showColorPicker();
    }
}
