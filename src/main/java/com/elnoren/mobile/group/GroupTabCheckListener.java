/*
 * Switches the activity's pager between its two pages as the tab RadioGroup changes, showing the
 * right button and loading or syncing groups only for the left tab.
 */
package com.elnoren.mobile.group;

import android.view.View;
import android.widget.RadioGroup;

import com.elnoren.mobile.group.branch.GroupManager;
import com.elnoren.mobile.wenhuatongchuan.R;

class GroupTabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final GroupInSupermaketActivity activity;

    GroupTabCheckListener(GroupInSupermaketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (radioGroup.getCheckedRadioButtonId() == R.id.rbtnLeft) {
            activity.viewPager.setCurrentItem(0, false);
            activity.rightButton.setVisibility(View.VISIBLE);
            // Runs on every switch to the left tab, not just the first.
            GroupManager.getInstance(activity).loadOrSync(activity);
        } else {
            activity.viewPager.setCurrentItem(1, false);
            activity.rightButton.setVisibility(View.GONE);
        }
    }
}
