/*
 * Handles taps on the at-me list. After a fast-click guard, it takes the tapped AtMe from the
 * adapter view and asks the activity to open it.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.AdapterView;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.group.AtMe;

class AtMeItemClickListener implements AdapterView.OnItemClickListener {

    final AtMeActivity activity;

    AtMeItemClickListener(AtMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
        if (!CommonUtils.isFastClick()) {
            AtMe atMe = (AtMe) parent.getItemAtPosition(position);
            // A row that yields no item is ignored, so openItem never receives null.
            if (atMe != null) {
                activity.openItem(atMe);
            }
        }
    }
}
