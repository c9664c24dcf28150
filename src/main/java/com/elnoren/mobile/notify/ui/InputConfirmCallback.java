/*
 * When the password popup completes, stores the text as pcode, resubmits the homework, then
 * dismisses receiverHelper; UploadTaskCallback installs it after a -1 or -2 result.
 */
package com.elnoren.mobile.notify.ui;

import com.elnoren.mobile.notify.widget.VerifyPwdPopupWindow;

class InputConfirmCallback implements VerifyPwdPopupWindow.OnPasswordCompleteListener {
    final UploadTaskCallback task;

    InputConfirmCallback(UploadTaskCallback uploadTaskCallback) {
        this.task = uploadTaskCallback;
    }

    @Override
    public void onPasswordComplete(String content) {
        task.activity.pcode = content;
        task.activity.submitHomework();
        task.activity.receiverHelper.dismiss();
    }
}
