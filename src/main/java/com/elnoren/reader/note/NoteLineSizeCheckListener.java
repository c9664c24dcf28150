/*
 * Maps the checked line-size radio button to a stroke width of 2, 5 or 10 on the shared
 * NoteMenuView editor.
 */
package com.elnoren.reader.note;

import android.widget.RadioGroup;

import com.elnoren.core.ResourceHelper;

class NoteLineSizeCheckListener implements RadioGroup.OnCheckedChangeListener {
    final NoteMenuView editor;

    NoteLineSizeCheckListener(NoteMenuView editor) {
        this.editor = editor;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The ids are looked up by name on each change. An id that matches none of the three
        // leaves the current line size unchanged.
        if (checkedId == ResourceHelper.getResId(group.getContext(), "id", "rb_note_line_size1"))
            this.editor.setLineSize(2);
        else if (checkedId == ResourceHelper.getResId(group.getContext(), "id", "rb_note_line_size2"))
            this.editor.setLineSize(5);
        else if (checkedId == ResourceHelper.getResId(group.getContext(), "id", "rb_note_line_size3"))
            this.editor.setLineSize(10);
    }
}
