/*
 * Dispatches a popup menu choice to the fragment by its label text. "新建单元" opens add-unit, "导入"
 * opens the choose menu, "导出" opens the course link and "排序" opens the editor, passing null where
 * an argument is taken.
 */
package com.elnoren.fanya.aphone.ui.course;

import com.android.common.utils.CommonUtils;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.PopupMenu;

class MenuItemSelectListener implements PopupMenu.OnMenuItemClickListener {
    final TeacherCourseFragment fragment;
    final PopupMenu dialog;

    MenuItemSelectListener(TeacherCourseFragment fragment, PopupMenu dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onMenuItemClick(String key) {
        dialog.dismiss();
        // The menu always closes first, but rapid repeat clicks are ignored, and labels matching
        // none of the four do nothing.
        if (!CommonUtils.isFastClick()) {
            if (StringUtils3.isEqual(key, "新建单元"))
                fragment.openAddUnit(null);
            else if (StringUtils3.isEqual(key, "导入"))
                fragment.openChooseMenu();
            else if (StringUtils3.isEqual(key, "导出"))
                fragment.openCourseLink();
            else if (StringUtils3.isEqual(key, "排序"))
                fragment.openEditor(null);
        }
    }
}
