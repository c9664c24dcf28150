/*
 * Hands the edited note text back to the NotePopMenu callback when the note text dialog closes,
 * however it was closed.
 */
package com.elnoren.reader.note;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.TextView;

class NoteTextDismissListener implements DialogInterface.OnDismissListener {
    final NotePopMenu menu;

    final TextView textView;

    NoteTextDismissListener(NotePopMenu menu, TextView textView) {
        this.menu = menu;
        this.textView = textView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Editable edit = this.textView.getEditableText();
        // Always reports position 0.
        this.menu.callback.onNoteTextChanged(0, edit.toString());
    }
}
