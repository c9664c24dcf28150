/*
 * Listener for the MsgTask started by NoticeListFragment.deleteNotice. It shows the fragment's
 * loading view before the request and, when the reply arrives, updates the list and tells the rest
 * of the app. On success the notice is dropped from the shared items list, an unread-count
 * broadcast is sent and a NoticeOperationEvent of type 1 is posted. For any non-null reply a toast
 * shows the server text or a fixed fallback.
 */
package com.elnoren.mobile.notify.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.elnoren.mobile.notify.NoticeInfo;
import com.elnoren.mobile.notify.event.NoticeOperationEvent;
import com.elnoren.util.AppPaths;
import com.gartetor.to.TMsg;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

class DeleteNoticeTask extends AsyncTaskBase {

    final NoticeListFragment owner;
    final NoticeInfo notice;

    DeleteNoticeTask(NoticeListFragment fragment, NoticeInfo notice) {
        this.owner = fragment;
        this.notice = notice;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        owner.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute(Object result) {
        super.onPostExecute(result);

        TMsg tMsg = (TMsg) result;
        // A null result skips both the list change and the toast, but the loading view is still
        // hidden at the end.
        if (tMsg != null) {
            String msg;
            if (tMsg.getResult() == 1) {
                msg = (String) tMsg.getMsg();
                if (TextUtils.isEmpty(msg)) {
                    msg = "删除通知成功";
                }
                if (owner.items != null) {
                    // If this fragment is registered on EventBus, its onNoticeOper then receives
                    // the type-1 event posted below, and its second remove finds nothing.
                    owner.items.remove(notice);
                    owner.adapter.notifyDataSetChanged();
                }
                //广播更新未读消息
                Intent updateintent = new Intent(AppPaths.ACTION_PREFIX + "updateUnreadMsg");
                owner.hostActivity.sendBroadcast(updateintent);
                //发送事件，通知通知变化了
                EventBus.getDefault().post(new NoticeOperationEvent(notice, 1));
            } else {
                msg = tMsg.getErrorMsg();
                if (TextUtils.isEmpty(msg)) {
                    msg = "删除通知失败";
                }
            }
            ToastUtils.showText(owner.hostActivity, msg);
        }
        // Runs on every path, so the spinner shown in onPreExecute does not stay up after a reply.
        owner.loadingView.setVisibility(View.GONE);
    }
}
