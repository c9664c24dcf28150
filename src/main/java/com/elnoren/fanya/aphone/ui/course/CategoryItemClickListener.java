/*
 * Applies a class picked from the class popup: it shows the class name, closes the popup and
 * reloads the course for that class.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;
import android.widget.AdapterView;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final TeacherCourseFragment owner;
    final ClazzMenuAdapter adapter;

    CategoryItemClickListener(TeacherCourseFragment owner, ClazzMenuAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = adapter.getClazz(position).name;
        owner.classNameView.setText(name);
        owner.classPopup.dismiss();
        // classId is static, so the new id is shared by every TeacherCourseFragment; it is set
        // before reloadCourse so the reload reads it.
        TeacherCourseFragment.classId = adapter.getClazz(position).id;
        owner.reloadCourse();
    }
}
