/*
 * Routes clicks from the note menu's buttons to NoteMenuView actions by comparing the clicked
 * view's id with ids looked up by name. Every action except the back button acts on the editor's
 * current layer.
 */
package com.elnoren.reader.note;

import android.view.View;

import com.elnoren.core.ResourceHelper;

class NoteMenuClickListener implements View.OnClickListener {
    final NoteMenuView editor;

    NoteMenuClickListener(NoteMenuView editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The layer is read from the editor when the click happens, not when this listener is
        // built. An id that matches nothing does nothing.
        if (ResourceHelper.getResId(v.getContext(), "id", "ibtn_note_color") == id) {
            this.editor.showColorMenu(this.editor.layer, v);
        } else if (ResourceHelper.getResId(v.getContext(), "id", "ibtn_line_size") == id) {
            this.editor.showLineSizeMenu(this.editor.layer, v);
        } else if (ResourceHelper.getResId(v.getContext(), "id", "ibtn_del_note") == id) {
            this.editor.closeNoteItem(this.editor.layer);
        } else if (ResourceHelper.getResId(v.getContext(), "id", "ibtn_edit_link") == id) {
            this.editor.showNoteDialog(this.editor.layer);
        } else if (ResourceHelper.getResId(v.getContext(), "id", "btn_note_menu_back") == id) {
            this.editor.showMenuButtons();
        }
    }

}
