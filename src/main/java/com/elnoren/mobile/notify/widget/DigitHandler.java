package com.elnoren.mobile.notify.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Turns the typed digit into a mask dot once the delay runs out. It only acts on messages whose
 * what is 1.
 */
class DigitHandler extends Handler {

    final VerifyPwdInputView owner;

    DigitHandler(VerifyPwdInputView verifyPwdInputView) {
        owner = verifyPwdInputView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // show digit as masked
            case 1:
                // the digit may have been deleted before the delay elapsed
                if (msg.arg1 < owner.getInputText().length()) {
                    owner.digitViews[msg.arg1].setText("●");
                }
                break;
        }
    }

}
