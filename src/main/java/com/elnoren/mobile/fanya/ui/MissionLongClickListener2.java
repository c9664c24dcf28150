/*
 * Long-press handler for the mission edit list: pressing a row whose item is a MissionGroup calls
 * the fragment's notifyParentMode, and other rows do nothing.
 */
package com.elnoren.mobile.fanya.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.fanya.common.model.MissionGroup;

class MissionLongClickListener2 implements AdapterView.OnItemLongClickListener {

    final MissionEditFragment fragment;

    MissionLongClickListener2(MissionEditFragment fragment) {
        this.fragment = fragment ;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
    {
        Object obj = parent.getItemAtPosition(position);
        if (obj instanceof MissionGroup) {
            fragment.notifyParentMode();
        }
        // Returns false in every case, so the long press is never reported as consumed.
        return false;
    }

}
