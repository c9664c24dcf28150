package com.elnoren.mobile.resource;

import android.view.View;
import android.widget.AdapterView;

import com.gartetor.util.ToastUtils;

/**
 * A tap on a row of the course editor: in move mode it opens the folder (the move target) when
 * the selection may go there; in edit mode it selects or unselects the course.
 */
class CourseItemClickListener implements AdapterView.OnItemClickListener {
    final CourseListEditorActivity activity;

    CourseItemClickListener(CourseListEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof Resource)) {
            return;
        }
        Resource resource = (Resource) item;
        if (activity.isMoveMode()) {
            if (activity.canMoveResource(resource)) {
                activity.openFolder(resource);
            } else {
                ToastUtils.showText(activity, "课程已在该文件夹中");
            }
        } else if (activity.isEditMode()) {
            activity.adapterListener.onSelectChanged(!activity.isInSelection(resource), resource);
            activity.adapter.notifyDataSetChanged();
        }
    }
}
