/*
 * Runs the Alipay SDK payment off the main thread and routes its outcome back into PayFragment.
 * The background step hands the signed order string stored under sa to PayTask.pay. The
 * main-thread step parses the returned string with AliPayResult and picks the next action by its
 * status.
 */
package com.elnoren.mobile.pay.ui;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.elnoren.mobile.pay.AliPayResult;
import com.gartetor.util.ToastUtils;

import java.util.Map;

class AliPayTask extends AsyncTask<Void, Void, String> {

    final PayFragment owner;
    final Map payInfo;

    AliPayTask(PayFragment owner, Map payInfo) {
        this.owner = owner;
        this.payInfo = payInfo;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return payWithAlipay(voids);
    }

    @Override
    protected void onPostExecute(String result) {
        handleAliResult(result);
    }

    protected String payWithAlipay(Void... voids) {
        String sa = (String) payInfo.get("sa");
        PayTask alipay = new PayTask(owner.activity);
        // Blocks this background thread until the Alipay flow returns its result string.
        return alipay.pay(sa, true);
    }

    protected void handleAliResult(String result) {
        String resultInfo;
        AliPayResult payResult = new AliPayResult(result);
        resultInfo = payResult.getResult();
        String resultStatus = payResult.getStatus();
        // Status 9000 sends the result to the server for verification, 8000 only shows a pending
        // toast and leaves the loading view as it is, and any other status shows the failure
        // dialog.
        if (TextUtils.equals(resultStatus, "9000")) {
            owner.verifyPayResult(resultInfo);
        } else if (TextUtils.equals(resultStatus, "8000")) {
            ToastUtils.show(owner.activity, "支付结果确认中");
        } else {
            owner.showPayResult(false, null);
        }
    }

}
