/*
 * Asks the server in the background to sign an order for the chosen pay type, then dispatches the
 * reply on the main thread. The request combines fields from the fragment's orderInfo JSON, a
 * fresh UUID, prize_sign and toUid. A reply with result 1 and a msg object leads to a WeChat
 * request, an Alipay task or, for the wallet, an immediate success. A non-1 result or an
 * unparsable reply shows the failure dialog.
 */
package com.elnoren.mobile.pay.ui;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.elnoren.mobile.ApiUrls;
import com.gartetor.common.JsonParser;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.HttpUtils2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

class PayRequestTask extends AsyncTask<Void, Void, String> {

    final PayFragment owner;
    final int payType;

    PayRequestTask(PayFragment owner, int payType) {
        this.owner = owner;
        this.payType = payType;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return requestPayOrder(voids);
    }

    @Override
    protected void onPostExecute(String s) {
        handlePayResponse(s);
    }

    /**
     * Returns null when no signature URL is set or when building or posting the request throws;
     * handlePayResponse treats null as no response.
     */
    protected String requestPayOrder(Void... voids) {
        String signUrl = ApiUrls.signatureUrl();
        String response = null;
        if (!TextUtils.isEmpty(signUrl)) {
            try {
                String uuid = UUID.randomUUID().toString();
                // orderInfo must be JSON text, and optString turns any missing key into an empty
                // string instead of failing.
                JSONObject orderObj = new JSONObject(owner.orderInfo);
                ArrayList params = ApiUrls.buildNameValuePairs(
                        new String[]{"versionType", "type",
                                "params", "chparams", "params_sign",
                                "chparams_sign", "uuid", "prize_sign", "toUid"},
                        new String[]{"1", payType+"",
                                orderObj.optString("params"), orderObj.optString("chparams"),
                                orderObj.optString("params_sign"), orderObj.optString("chparams_sign"), uuid, owner.prizeSign+"", owner.toUid});
                response = HttpUtils2.postForm(signUrl, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    protected void handlePayResponse(String result) {
        if (CommonUtils2.isActivityDestroyed(owner.getActivity())) {
            return;
        }
        // Posted before parsing, so the loading view hides 1.5 s later on every path past the
        // destroyed check, including when a dialog is shown.
        owner.handler.postDelayed(new HideLoadingRunnable(this), 1500);
        // For an empty or null response nothing else happens, and the user only sees the loading
        // view disappear.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject resultObj = new JSONObject(result);
                int resultCode = resultObj.optInt("result");
                if (resultCode != 1) {
                    // optString yields an empty string when errorMsg is absent, and showPayResult
                    // then substitutes its default failure text.
                    String errorMsg = resultObj.optString("errorMsg");
                    owner.showPayResult(false, errorMsg);
                } else {
                    JSONObject messageObj = resultObj.optJSONObject("msg");
                    if (messageObj != null) {
                        if (payType == 1) {
                            owner.sendWxPay(messageObj);
                        } else if (payType == 2) {
                            // Gson needs the captured generic type to parse msg into a String map
                            // for the Alipay task.
                            Type signType = new MapTypeToken(this).getType();
                            Map<String, String> msgMap = (Map<String, String>) JsonParser.getInstance().parseJson(messageObj.toString(), signType);
                            owner.startAliPay(msgMap);
                        } else if (payType == 3) {
                            owner.showPayResult(true, null);
                        }
                    }
                }
            } catch (Exception e) {
                // JSON or parsing errors in the reply end in the failure dialog.
                e.printStackTrace();
                owner.showPayResult(false, null);
            }
        }
    }

}
