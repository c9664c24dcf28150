/*
 * Dialog click handler that, whichever button it is attached to, sets the owning header's silent
 * switch to checked.
 */
package com.elnoren.mobile.chat.widget;

import android.content.DialogInterface;

class CheckOnConfirmListener implements DialogInterface.OnClickListener {

    final CourseDetailHeader owner;

    CheckOnConfirmListener(CourseDetailHeader wisdomClassSwitch) {
        this.owner = wisdomClassSwitch;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.silentSwitch.setChecked(true);
    }

}
