/*
 * Applies the blessing text loaded from the server. If the activity still exists and the result is
 * 1, it replaces the fragment's default blessing and refreshes the description hint; otherwise the
 * default stays.
 */
package com.elnoren.mobile.chat.ui;

import android.app.Activity;

import com.elnoren.mobile.chat.bean.RedPacketBless;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TData;
import com.gartetor.util.CommonUtils2;

class RedPacketBlessCallback extends AsyncTaskBase{
    final CreateRedPacketFragment fragment;

    RedPacketBlessCallback(CreateRedPacketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onPostExecute(Object paramObject) {
        Activity activity = fragment.getActivity();
        if (CommonUtils2.isActivityDestroyed(activity)) {
            return;
        }
        TData<RedPacketBless> data = (TData<RedPacketBless>) paramObject;
        if (data.getResult() == 1) {
            fragment.redPacketBless = data.getData();
            fragment.updateBless();
        }
    }
}
