/*
 * Handles the tip checkbox in PersonalSettingActivity. It maps checked to 1 and unchecked to 0 and
 * stores the value in SettingStatusStore under the current user's id, so each user keeps a
 * separate setting. It then shows the matching open or close toast.
 */
package com.elnoren.mobile.main.branch;

import android.widget.CompoundButton;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.ToastUtils;

class ShowTipCheckListener
        implements CompoundButton.OnCheckedChangeListener {

    final PersonalSettingActivity activity;

    ShowTipCheckListener(PersonalSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingStatusStore.status = isChecked ? 1 : 0;
        SettingStatusStore.putStatus(this.activity.activity,
                this.activity.userInfo.getId(),
                SettingStatusStore.status);
        String strMsg = isChecked ? this.activity.getString(R.string.setting_checkbox_tip_open)
                : this.activity.getString(R.string.setting_checkbox_tip_close);
        ToastUtils.showToast(this.activity.activity, strMsg);
    }
}
