/*
 * Handles the buttons of the account switch confirmation dialog. Cancel only closes the dialog.
 * Confirm closes it, loads the saved server settings for the chosen login name and logs in with
 * them. Clicks on views with other ids are ignored.
 */
package com.elnoren.email.activity;

import android.view.View;

import com.elnoren.email.R;
import com.elnoren.email.bean.ServerInfo;
import com.elnoren.email.bean.User;

class SwitchAccountDialogListener implements View.OnClickListener {
    final SwitchAccountItemClickListener owner;
    final User user;
    SwitchAccountDialogListener(SwitchAccountItemClickListener owner2, User user2) {
        this.owner = owner2;
        this.user = user2;
    }

    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            this.owner.activity.switchDialog.dismiss();
        } else if (v.getId() == R.id.tv_confirm) {
            this.owner.activity.switchDialog.dismiss();
            ServerInfo info = this.owner.activity.loadServerInfo(this.user.getLoginName());
            this.owner.activity.login(info);
        }
    }
}
