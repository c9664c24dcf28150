/*
 * Callback for the Alipay verification request. Result 1 shows payment success. Any other result
 * shows failure with the server's error message, or the default text when that message is empty.
 */
package com.elnoren.mobile.pay.ui;

import android.view.View;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TMsg;
import com.gartetor.util.CommonUtils2;

class VerifyResultTask extends AsyncTaskBase {

    final PayFragment owner;

    VerifyResultTask(PayFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPostExecute(Object result) {
        if (CommonUtils2.isActivityDestroyed(owner.getActivity())) return;

        owner.loadingText.setVisibility(View.GONE);
        TMsg<String> msg = (TMsg<String>) result;
        if (msg.getResult() == 1) {
            owner.showPayResult(true, null);
        } else {
            String errorMsg = msg.getErrorMsg();
            owner.showPayResult(false, errorMsg);
        }
    }

}
