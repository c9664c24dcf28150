/*
 * Row-tap handler for the mission edit list: tapping a row whose item is an Attachment flips that
 * row's CheckBox, and rows holding any other item type are ignored.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.wenhuatongchuan.R;

class AttachmentClickListener2 implements android.widget.AdapterView.OnItemClickListener {

    final MissionEditFragment fragment;

    AttachmentClickListener2(MissionEditFragment fragment) {
        this.fragment = fragment ;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Object obj = parent.getItemAtPosition(position);
        if(obj instanceof Attachment)
        {
            // Assumes every attachment row layout contains a CheckBox with id cb_selector.
            CheckBox checkbox = (CheckBox)view.findViewById(R.id.cb_selector);
            checkbox.setChecked(!checkbox.isChecked());
        }
    }

}
