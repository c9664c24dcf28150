/*
 * Handles the reply to the order request, doing nothing once the activity is destroyed. On success
 * it keeps the order in the fragment, packs its params and signature into JSON and opens the
 * payment screen with requestCode. On failure it shows the server's message or a fixed text.
 */
package com.elnoren.mobile.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.chat.RedPacketForPay;
import com.elnoren.mobile.pay.ui.PayFragment;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TMsg;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PayOrderCallback extends AsyncTaskBase{
    final CreateRedPacketFragment fragment;

    PayOrderCallback(CreateRedPacketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onPostExecute(Object paramObject) {
        Activity activity = fragment.getActivity();
        if (CommonUtils2.isActivityDestroyed(activity)) {
            return;
        }

        // The loading view was shown by submitRedPacket.
        fragment.views.loadingView.setVisibility(View.GONE);

        TMsg<RedPacketForPay> redTmsg = (TMsg<RedPacketForPay>) paramObject;
        if (redTmsg.getResult() == 1) {
            RedPacketForPay redPacketForPay = redTmsg.getMsg();
            // Kept so that returnAttachment can attach it after payment succeeds.
            fragment.redPacket = redPacketForPay;
            JSONObject localJSONObject = new JSONObject();
            try {
                localJSONObject.put("params", redPacketForPay.getParams());
                localJSONObject.put("params_sign", redPacketForPay.getParams_sign());
                String orderInfo = localJSONObject.toString();
                Intent intent = new Intent(fragment.hostActivity, PayFragment.class);
                Bundle localBundle = new Bundle();
                // Total in fen, as validated before submit.
                localBundle.putInt("money", fragment.amount);
                localBundle.putString("orderInfo", orderInfo);
                localBundle.putString("orderTitle", "发红包");
                localBundle.putInt("category", 3);

                localBundle.putInt("prize_sign", fragment.views.prizeSwitch.isChecked() ? 1 : 0);
                localBundle.putString("toUid", fragment.personId);
                intent.putExtras(localBundle);
                fragment.startFragmentForResult(intent, CreateRedPacketFragment.requestCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A created order uses up the uuid, so a later submit starts a new one; on failure the
            // uuid is kept for a retry.
            fragment.uuid = null;
        } else {
            String errorMsg = redTmsg.getErrorMsg();
            // An empty server message falls back to a fixed text.
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = "创建红包失败";
            }
            ToastUtils.show(fragment.hostActivity, errorMsg);
        }
    }
}
