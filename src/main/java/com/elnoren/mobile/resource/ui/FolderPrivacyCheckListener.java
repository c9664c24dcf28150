/*
 * Maps the checked privacy radio button to the activity's numeric shareType: private gives 2,
 * public gives 0 and friends gives 3.
 */
package com.elnoren.mobile.resource.ui;

import android.widget.RadioGroup;

import com.elnoren.mobile.wenhuatongchuan.R;

class FolderPrivacyCheckListener implements RadioGroup.OnCheckedChangeListener {
    final CreateFolderActivity activity;

    FolderPrivacyCheckListener(CreateFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id, including -1 when the group is cleared, leaves shareType
        // unchanged.
        if (checkedId == R.id.rbPrivate) {
            activity.shareType = 2;
        } else if (checkedId == R.id.rbPublic) {
            activity.shareType = 0;
        } else if (checkedId == R.id.rbFriend) {
            activity.shareType = 3;
        }
    }
}
