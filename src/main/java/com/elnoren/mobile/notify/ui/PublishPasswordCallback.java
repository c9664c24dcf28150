/*
 * Receives the password entered after a publish was refused with code -1 or -2. It stores the
 * password as the activity's pcode, sends the notice again and closes the popup.
 */
package com.elnoren.mobile.notify.ui;

import com.elnoren.mobile.notify.widget.VerifyPwdPopupWindow;

class PublishPasswordCallback implements VerifyPwdPopupWindow.OnPasswordCompleteListener {
    final PublishTaskCallback parent;

    PublishPasswordCallback(PublishTaskCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onPasswordComplete(String password) {
        // pcode is set before sendNotice, so the resend can use the new value.
        parent.activity.pcode = password;
        parent.activity.sendNotice();
        parent.activity.attachMenu.dismiss();
    }
}
