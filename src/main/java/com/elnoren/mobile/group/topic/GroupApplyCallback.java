/*
 * Join-request dialog listener that only reports outcomes as toasts. On success it first resets
 * the group's check value to 0. Both success and error fall back to a fixed text when the server
 * message is empty. The other callbacks do nothing.
 */
package com.elnoren.mobile.group.topic;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.ui.JoinRequestDialog;
import com.gartetor.to.TData;
import com.gartetor.util.StringUtils;
import com.gartetor.util.ToastUtils;

class GroupApplyCallback implements JoinRequestDialog.JoinRequestListener
{
    final TopicListFragment controller;

    GroupApplyCallback(TopicListFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onSubmitStart() {}

    @Override
    public void onJoinSuccess(Group group, String message) {
        group.setCheck(0);
        // StringUtils.isEmpty decides whether the fixed text replaces the server's message; the
        // same rule applies in onError.
        String text = StringUtils.isEmpty(message) ? "\u60a8\u7684\u7533\u8bf7\u5df2\u53d1\u9001\u6210\u529f" : message;
        ToastUtils.showText(controller.hostActivity, text);
    }

    @Override
    public void onError(String message) {
        String text = StringUtils.isEmpty(message) ? "\u8bf7\u6c42\u53d1\u9001\u5931\u8d25" : message;
        ToastUtils.showText(controller.hostActivity, text);
    }

    @Override
    public void onDismiss() {}

    @Override
    public void onResponse(TData<String> data) {}
}
