/*
 * Receives the password entered after a fallback publish was refused, stores it as the activity's
 * pcode and closes the password popup. Unlike PublishPasswordCallback, it does not send again.
 */
package com.elnoren.mobile.notify.ui;

import com.elnoren.mobile.notify.widget.VerifyPwdPopupWindow;

class FallbackPasswordCallback implements VerifyPwdPopupWindow.OnPasswordCompleteListener {
    final PublishFallbackCallback parent;

    FallbackPasswordCallback(PublishFallbackCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onPasswordComplete(String password) {
        parent.activity.pcode = password;
        parent.activity.attachMenu.dismiss();
    }
}
