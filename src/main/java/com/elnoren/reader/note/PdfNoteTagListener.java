/*
 * Click handler that switches the PDF view to note type 2, shows and enables the tag editor, then
 * dismisses the menu.
 */
package com.elnoren.reader.note;

import android.view.View;

class PdfNoteTagListener implements View.OnClickListener {

    final PdfNoteView view;

    PdfNoteTagListener(PdfNoteView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.noteType = 2;
        view.tagEditor.setVisibility(View.VISIBLE);
        view.tagEditor.editor.setEnabled(true);
        view.dismissMenu();
    }
}
