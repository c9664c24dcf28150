/*
 * Handles confirming the password dialog for types 1 and 2. Input shorter than 6 characters keeps
 * the dialog open. Otherwise the dialog may close and the password goes to requestGroupInfo for
 * type 1 or to submitNamedGroup for type 2, each with flag "0". Other types do nothing.
 */
package com.elnoren.mobile.chat.manager;

import android.content.DialogInterface;

import com.elnoren.mobile.chat.widget.CustomDialog;
import com.elnoren.mobile.notify.widget.VerifyPwdInputView;

class PasswordConfirmListener implements DialogInterface.OnClickListener {
    final ChatGroupCreator owner;
    final int type;
    final VerifyPwdInputView pwdInputView;
    final CustomDialog customDialog;
    final String target;

    PasswordConfirmListener(ChatGroupCreator owner, int type, VerifyPwdInputView pwdInputView, CustomDialog customDialog, String target) {
        this.owner = owner;
        this.type = type;
        this.pwdInputView = pwdInputView;
        this.customDialog = customDialog;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (type == 1) {
            String inputText = pwdInputView.getInputText();
            if (inputText.length() < 6) {
                // Turning auto-dismiss off before the click finishes keeps the dialog on screen;
                // for example, entering 4 digits leaves it open and sends nothing.
                customDialog.setAutoDismiss(false);
            } else {
                customDialog.setAutoDismiss(true);
                owner.requestGroupInfo(inputText, target, type, "0");
            }
        } else if (type == 2) {
            String inputText = pwdInputView.getInputText();
            if (inputText.length() < 6) {
                customDialog.setAutoDismiss(false);
            } else {
                customDialog.setAutoDismiss(true);
                owner.submitNamedGroup(target, type, false, inputText, "0", "");
            }
        }
    }
}
