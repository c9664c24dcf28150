/*
 * Handles taps on the subject list according to the activity's mode. Edit mode flips the row's
 * checkbox. Move mode opens the tapped folder if it is a valid target and otherwise shows a toast
 * refusing it. In any other mode a tap does nothing.
 */
package com.elnoren.mobile.resource;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.ToastUtils;

class SubjectItemClickListener implements AdapterView.OnItemClickListener {
    final SubjectListEditorActivity activity;

    SubjectItemClickListener(SubjectListEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rapid repeat taps are ignored before any mode logic runs.
        if (CommonUtils.isFastClick()) {
            return;
        }

        Resource resource = (Resource) parent.getItemAtPosition(position);
        if (activity.isEditMode()) {
            CheckBox cb = (CheckBox) view.findViewById(R.id.cb_selector);
            // Only the row's checkbox is flipped here; the selection list is not changed directly.
            cb.setChecked(!cb.isChecked());
        } else if (activity.isMoveMode()) {
            if (activity.isMovable(resource)) {
                activity.openResource(resource);
            } else {
                ToastUtils.showText(activity, "不能移动到该目录");
            }
        }
    }
}
