package com.elnoren.mobile.chat.ui;

import com.elnoren.mobile.chat.RedPacketPayStatusInfo;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TData;
import com.gartetor.util.ToastUtils;

/**
 * The payment state of a red packet sent into the chat: an unpaid packet is told, since nobody
 * can open it.
 */
class RedPacketStatusCallback implements TaskCallback {
    final ChattingActivity activity;

    RedPacketStatusCallback(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(Object result) {
        TData<RedPacketPayStatusInfo> data = (TData<RedPacketPayStatusInfo>) result;
        if (data != null && data.getResult() == 1 && data.getData() != null && data.getData().getStatus() != 1
                && !activity.isFinishing()) {
            ToastUtils.showText(activity, "红包尚未支付");
        }
    }
}
