/*
 * Receives the result of the elective-course check and stores it on the fragment; when electives
 * exist, it rebuilds the popup menu so that it includes the optional-course entry.
 */
package com.elnoren.mobile.resource;

import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;
import java.util.List;

class FragmentMenuListener implements MyCourseManager.ElectiveCourseCallback {
    final MyCourseFragment fragment;

    FragmentMenuListener(MyCourseFragment myCourseFragment) {
        this.fragment = myCourseFragment;
    }

    @Override
    public void onElectiveChecked(boolean haveElective) {
        if (!this.fragment.isFinishing()) {
            this.fragment.hasOptionalCourse = haveElective;
            if (this.fragment.hasOptionalCourse) {
                List arrayList = new ArrayList();
                // The create-folder entry is added only at top level, that is when no resource is
                // open or the open one's folder cfid is -1; inside a folder with cfid 5 the menu
                // has three entries.
                if (this.fragment.currentResource == null || ResourceUtils.getFolderInfo(this.fragment.currentResource).getCfid() == -1) {
                    arrayList.add(this.fragment.getString(R.string.create_folder));
                }
                arrayList.add(this.fragment.getString(R.string.create_course));
                arrayList.add(this.fragment.getString(R.string.common_batch_edit));
                arrayList.add(this.fragment.getString(R.string.optional_course));
                this.fragment.popupMenu.setMenuItems(arrayList);
            }
        }
    }
}
