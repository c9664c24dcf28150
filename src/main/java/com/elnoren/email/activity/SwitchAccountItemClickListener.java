package com.elnoren.email.activity;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.email.R;
import com.elnoren.email.bean.User;
import com.elnoren.email.utils.DialogUtils;
import com.elnoren.email.utils.ResourceHelper;

/**
 * Handles taps in the account list of the switch screen. It compares the tapped account's login
 * name with the one stored under "sp_userName". For a different account, it opens a confirmation
 * dialog whose hint contains that login name. The dialog is kept in the activity's switchDialog so
 * SwitchAccountDialogListener can close it. Tapping the current account does nothing, and taps are
 * ignored while the adapter is null or empty.
 */
class SwitchAccountItemClickListener implements AdapterView.OnItemClickListener {
    final SwitchAccountActivity activity;

    SwitchAccountItemClickListener(SwitchAccountActivity switchAccountActivity) {
        this.activity = switchAccountActivity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.accountAdapter != null && this.activity.accountAdapter.getCount() > 0) {
            User user = (User) this.activity.accountAdapter.getItem(position);
            // only ask for confirmation when a different account is picked
            if (!user.getLoginName().equals(this.activity.prefs.getString("sp_userName"))) {
                this.activity.switchDialog = DialogUtils.getInstance().showConfirmDialog(this.activity, new SwitchAccountDialogListener(this, user), ResourceHelper.getString2(activity, R.string.switch_account), ResourceHelper.getString2(activity, R.string.cancel), ResourceHelper.getString2(activity, R.string.commit), String.format(ResourceHelper.getString2(activity, R.string.switch_this_account_hint), new Object[]{user.getLoginName()}));
            }
        }
    }
}
