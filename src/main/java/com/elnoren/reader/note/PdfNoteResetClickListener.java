/*
 * Click handler that resets the selection, refreshes highlight state and dismisses the menu, and
 * only then sets the view's mode back to 0.
 */
package com.elnoren.reader.note;

import android.view.View;

class PdfNoteResetClickListener implements View.OnClickListener {

    final PdfNoteView view;

    PdfNoteResetClickListener(PdfNoteView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.resetSelection();
        view.refreshHighlightState();
        view.dismissMenu();
        view.mode = 0;
    }
}
