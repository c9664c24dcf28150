/*
 * Turns the checked radio button of the note color group into a color on the shared NoteMenuView
 * editor. It does this by comparing the checked id with ids looked up by name on each change.
 */
package com.elnoren.reader.note;

import android.widget.RadioGroup;

import com.elnoren.core.ResourceHelper;
import com.elnoren.reader.R;

class NoteColorCheckListener implements RadioGroup.OnCheckedChangeListener {
    final NoteMenuView editor;

    NoteColorCheckListener(NoteMenuView editor) {
        this.editor = editor;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids are resolved by name on every change. A checked id that matches none of them leaves
        // the editor's color as it was. The green, yellow, blue and purple values all have alpha
        // 0x80, so they draw half transparent.
        if (checkedId == ResourceHelper.getResId(group.getContext(), "id", "rb_note_color_red"))
            this.editor.setColor(-R.anim.abc_fade_in);
        else if (checkedId == ResourceHelper.getResId(group.getContext(), "id", "rb_note_color_grn"))
            this.editor.setColor(0x8035FF43);
        else if (checkedId == ResourceHelper.getResId(group.getContext(), "id", "rb_note_color_yel"))
            this.editor.setColor(0x80FFFF00);
        else if (checkedId == ResourceHelper.getResId(group.getContext(), "id", "rb_note_color_blue"))
            this.editor.setColor(0x800000FF);
        else if (checkedId == ResourceHelper.getResId(group.getContext(), "id", "rb_note_color_purple")) {
            this.editor.setColor(0x80E09DFF);
        }
    }
}
