/*
 * Handles a pick from MyCourseFragment's popup menu. After dismissing the menu, it compares the
 * chosen label with localized strings to create a folder or a course, open the course list editor
 * with a null argument, or open optional courses. Any other label does nothing.
 */
package com.elnoren.mobile.resource;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.PopupMenu;

class ResFolderMenuListener implements PopupMenu.OnMenuItemClickListener {

    final MyCourseFragment owner;

    ResFolderMenuListener(MyCourseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onMenuItemClick(String item) {
        owner.popupMenu.dismiss();

        if (StringUtils3.isEqual(item, owner.getString(R.string.create_folder))) {
            owner.createFolder();
        } else if (StringUtils3.isEqual(item, owner.getString(R.string.create_course))) {
            owner.createCourse();
        } else if (StringUtils3.isEqual(item, owner.getString(R.string.common_batch_edit))) {
            owner.openCourseListEditor(null);
        } else if (StringUtils3.isEqual(item, owner.getString(R.string.optional_course))) {
            owner.openOptionalCourses();
        }
    }
}
