/*
 * On long press, opens the editor for the pressed knowledge item when the fragment is editable.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.fanya.common.model.Knowledge;

class KnowledgeLongClickListener2 implements AdapterView.OnItemLongClickListener {
    final TeacherCourseFragment owner;

    KnowledgeLongClickListener2(TeacherCourseFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // true consumes the long click; false lets normal click handling continue when editing is
        // off.
        boolean consumed = false;
        if (owner.isEditable()) {
            Knowledge item = (Knowledge) adapterView.getItemAtPosition(i);
            owner.openEditor(item);
            consumed = true;
        }
        return consumed;
    }
}
