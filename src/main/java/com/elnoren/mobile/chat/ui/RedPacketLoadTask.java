/*
 * Receives the result of loading a red packet. A successful result is shown in the fragment;
 * otherwise the error is reported and the page is closed.
 */
package com.elnoren.mobile.chat.ui;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.chat.RedPacketForOpen;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TMsg;
import com.gartetor.util.ToastUtils;

class RedPacketLoadTask extends AsyncTaskBase {
    final RedPacketOpenFragment fragment;
    RedPacketLoadTask(RedPacketOpenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPostExecute(Object o) {
        // Drops the result when the fragment is finishing or detached, because its views and host
        // may already be gone.
        if (fragment.isFinishing() || !fragment.isAdded()){
            return;
        }

        super.onPostExecute(o);
        // isDestroyed exists only from API level 17, so older versions skip this check.
        if (Build.VERSION.SDK_INT >= 17 && fragment.hostActivity.isDestroyed()){
            return;
        }

        fragment.viewHolder.loadingLayout.setVisibility(View.GONE);
        TMsg<RedPacketForOpen> packetTMsg = (TMsg<RedPacketForOpen>)o;
        // Result 1 means success; otherwise the server's message is shown, or a default text when
        // it is empty, and the page is closed.
        if (packetTMsg.getResult() == 1) {
            RedPacketForOpen redPacket = packetTMsg.getMsg();
            RedPacketOpenFragment.showRedPacket(fragment, redPacket);
        } else {
            String msg = packetTMsg.getErrorMsg();
            if (TextUtils.isEmpty(msg)){
                msg = "获取红包信息失败";
            }
            ToastUtils.showToast(fragment.hostActivity, msg);
            fragment.hostActivity.finish();
        }
    }
}
