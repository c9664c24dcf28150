/*
 * Shows the outcome of a join request from the topic screen as a toast, falling back to a fixed
 * default message when the returned text is empty; the other dialog events do nothing.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.Group;
import com.gartetor.to.TData;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

class ApplyJoinCallback implements JoinRequestDialog.JoinRequestListener {
    
    final TopicBodyFragment host;

    ApplyJoinCallback(TopicBodyFragment host) {
        this.host = host;
    }

    @Override
    public void onSubmitStart() {
    }

    @Override
    public void onJoinSuccess(Group group, String message) {
        // Sets the group's check value to 0 on success, before the toast is shown.
        group.setCheck(0);
        // An empty message falls back to the default success text.
        String msg = StringUtils3.isEmpty(message) ? "您的申请已发送成功" : message;
        ToastUtils.show(host.activity, msg);
    }

    @Override
    public void onError(String errorMsg) {
        String msg = StringUtils3.isEmpty(errorMsg) ? "请求发送失败" : errorMsg;
        ToastUtils.show(host.activity, msg);
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onResponse(TData<String> resultTData) {
    }
}
