/*
 * Applies a drag-and-drop move to the activity's chapter list, then marks the order as changed and
 * refreshes the list and save button.
 */
package com.elnoren.fanya.aphone.ui.course;

import com.elnoren.fanya.common.model.Knowledge;
import com.mobeta.android.dslv.DragSortListView;

class DragSortListener implements DragSortListView.DropListener {
    final TeacherCourseKnowledgeEditorActivity owner;

    DragSortListener(TeacherCourseKnowledgeEditorActivity owner) {
        this.owner = owner;
    }

    @Override
    public void drop(int from, int to) {
        // in sort mode 0 nothing may be dropped onto the first row
        if (from != to && !(owner.sortMode == 0 &&
                to == 0)) {
            // Example: chapters [A, B, C] and drop(2, 0) in sort mode 1 gives [C, A, B]. Removing
            // before inserting keeps the target index valid.
            owner.canSave = true;
            Knowledge k = owner.chapters.remove(from);
            owner.chapters.add(to, k);
            owner.adapter.notifyDataSetChanged();
            owner.updateSaveButton();
        }
    }
}
