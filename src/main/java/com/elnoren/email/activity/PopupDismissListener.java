package com.elnoren.email.activity;

import android.widget.PopupWindow;

import com.elnoren.email.R;
import com.elnoren.email.enums.EmailEntry;

/**
 * When the folder popup closes and the current box is the inbox, puts the down arrow back as the
 * right-hand drawable of the title. In any other box the title stays as it is.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    final EmailPullHomeActivity activity;

    PopupDismissListener(EmailPullHomeActivity pulldown_State) {
        this.activity = pulldown_State;
    }

    @Override
    public void onDismiss() {
        if (activity.boxType == EmailEntry.INBOX.getEntry()) {
            activity.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    activity.getResources().getDrawable(R.mipmap.email_blue_ic_down), null);
        }
    }
}
