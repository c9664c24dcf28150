/*
 * Handles the positive button of the delete confirmation dialog. When the network is connected, it
 * takes the item stored under "bestLibsInfo" at the recorded list position and starts a DeleteTask
 * on the delete URL formatted with that item's id. The outcome goes to a DeleteWorkTask bound to
 * the same item. Without a network it only shows a toast and sends nothing.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.AppUrls;
import com.elnoren.mobile.bestbeautiful.BestLibsInfo;
import com.elnoren.mobile.bestbeautiful.DeleteTask;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.ToastUtils;

import java.util.Map;

class DeleteClickListener implements DialogInterface.OnClickListener {
    final DeleteConfirmListener listener;
    final int position;

    DeleteClickListener(DeleteConfirmListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (HttpUtils2.isNetworkConnected(listener.fragment.activity)) {
            // position was fixed when the dialog was built, so it indexes results as they stand at
            // click time.
            Map<String, BestLibsInfo> map = listener.fragment.results.get(position);
            BestLibsInfo info = map.get("bestLibsInfo");

            // The task is kept on the fragment so that onDestroy can detach its callback and
            // cancel it.
            listener.fragment.loadTask = new DeleteTask();
            listener.fragment.loadTask.setCallback(new DeleteWorkTask(this, info));
            listener.fragment.loadTask.execute(new String[] { String.format(AppUrls.DELETE_BEST_LIB_URL, info.getId()) });
        } else {
            ToastUtils.showText(listener.fragment.activity, "没有连接网络，暂无法删除");
        }
    }
}
