/*
 * Makes a tap anywhere on an attachment row flip that row's checkbox, which then fires the
 * checkbox's own change listener.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.wenhuatongchuan.R;

class AttachmentClickListener implements AdapterView.OnItemClickListener {
    final MissionEditActivity activity;

    AttachmentClickListener(MissionEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows whose item is not an Attachment are left untouched.
        if ((parent.getItemAtPosition(position) instanceof Attachment)) {
            CheckBox cb = (CheckBox) view.findViewById(R.id.cb_selector);
            // The selection changes only indirectly, through whatever change listener the checkbox
            // carries.
            cb.setChecked(!cb.isChecked());
        }
    }
}
