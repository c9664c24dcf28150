/*
 * Applies the red packet configuration, showing the loading view while the request runs. It then
 * stores the server values, or an empty config on failure, and fills defaults for a zero fee or
 * size. Prize and condition sections are shown when enabled, and the keyboard is raised on the
 * first input.
 */
package com.elnoren.mobile.chat.ui;

import android.app.Activity;
import android.view.View;

import com.elnoren.mobile.chat.bean.RedPacketCfg;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TData;
import com.gartetor.util.CommonUtils2;

class RedPacketCfgCallback extends AsyncTaskBase{
    final CreateRedPacketFragment fragment;

    RedPacketCfgCallback(CreateRedPacketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onPreExecute() {
        fragment.views.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onPostExecute(Object paramObject) {
        Activity activity = fragment.getActivity();
        // All view work is skipped once the activity is gone.
        if (CommonUtils2.isActivityDestroyed(activity)) {
            return;
        }
        fragment.views.loadingView.setVisibility(View.GONE);
        TData<RedPacketCfg> data = (TData<RedPacketCfg>) paramObject;
        if (data.getResult() == 1) {
            fragment.redPacketCfg = data.getData();
            if (fragment.redPacketCfg.getShowPrize() == 1) {
                fragment.redPacketCfg.setFormartPrizeFee(fragment.formatFen(fragment.redPacketCfg.getPrizeFee()) + "元");
            }
        } else {
            // A failed request still leaves a config object, so the code that reads it afterwards
            // does not meet null.
            fragment.redPacketCfg = new RedPacketCfg();
        }
        if (fragment.redPacketCfg.getFee() == 0) {
            // 20000 fen agrees with the label, since formatFen gives 200.00.
            fragment.redPacketCfg.setFee(20000);
            fragment.redPacketCfg.setFormartFee("200元");
        }
        if (fragment.redPacketCfg.getSize() == 0) {
            fragment.redPacketCfg.setSize(200);
        }
        // The prize switch stays hidden in group modes even when the server enables prizes.
        if (fragment.packetType == 3 && fragment.redPacketCfg.getShowPrize() == 1) {//一对一模式
            fragment.views.prizeLayout.setVisibility(View.VISIBLE);
        }
        if (fragment.redPacketCfg.getPermission() == 1) {//开启提条件
            fragment.views.conditionsLayout.setVisibility(View.VISIBLE);
        }
        if (fragment.packetType != 3) {
            CommonUtils2.showSoftKeyboard(fragment.hostActivity,
                    fragment.views.countInput);
        } else {
            CommonUtils2.showSoftKeyboard(fragment.hostActivity, fragment.views.moneyInput);
        }
    }
}
