/*
 * Callback for the wallet balance request started by PayFragment.loadBalance. It reveals the
 * payment form that was hidden while loading and shows the balance. When the balance does not
 * cover the order amount, it disables the wallet row and applies the final pay type selection.
 */
package com.elnoren.mobile.pay.ui;

import android.view.View;

import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TMsg;
import com.gartetor.util.CommonUtils2;

class BalanceTask extends AsyncTaskBase {

    final PayFragment owner;

    BalanceTask(PayFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPostExecute(Object result) {
        if (CommonUtils2.isActivityDestroyed(owner.getActivity())) return;

        TMsg<String> tMsg = (TMsg<String>) result;
        owner.loadingView.setVisibility(View.GONE);
        owner.mainView.setVisibility(View.VISIBLE);
        owner.okButton.setVisibility(View.VISIBLE);
        int balances = 0;
        boolean hasEnough = false;
        if (tMsg.getResult() == 1) {
            try {
                String bal = tMsg.getMsg();
                // The balance is an integer in the same minor units as owner.money. A failed
                // request or non-numeric text leaves the balance at 0 and hasEnough false.
                balances = Integer.parseInt(bal);
                if (balances >= owner.money) {
                    hasEnough = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String balStr = String.format("当前余额：%s元", owner.formatMoney(balances));
        owner.balanceView.setText(balStr);
        if (!hasEnough) {
            owner.walletLayout.setClickable(false);
            owner.walletMask.setVisibility(View.VISIBLE);
            // With too little balance, a remembered wallet choice (3) falls back to WeChat (1);
            // for example, balance 500 against money 1000 ends with WeChat checked.
            if (owner.payType == 3) {
                owner.payType = 1;
            }
            owner.selectPayType(owner.payType);
        } else {
            owner.selectPayType(owner.payType);
        }
    }

}
