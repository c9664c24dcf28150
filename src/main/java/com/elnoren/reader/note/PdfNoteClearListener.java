/*
 * Dialog button handler that clears the PDF view's selected element and posts a redraw, which
 * postInvalidate allows from any thread.
 */
package com.elnoren.reader.note;

import android.content.DialogInterface;

class PdfNoteClearListener implements DialogInterface.OnClickListener {

    final PdfNoteView view;

    PdfNoteClearListener(PdfNoteView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        view.selectedElement = null;
        view.postInvalidate();
    }
}
