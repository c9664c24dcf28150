/*
 * Receives join-request dialog outcomes for the group list. On success it sets the group's check
 * value to 0, redraws the list and shows the server message or a fixed default text. On error it
 * shows the error or a default. Start, response and dismiss events are ignored.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.Group;
import com.gartetor.to.TData;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

class JoinApplyListener implements JoinRequestDialog.JoinRequestListener {
    final GroupListFragment2 owner;

    JoinApplyListener(GroupListFragment2 groupListFragment2) {
        this.owner = groupListFragment2;
    }

    @Override
    public void onSubmitStart() {
    }

    @Override
    public void onResponse(TData<String> data) {
    }

    @Override
    public void onJoinSuccess(Group group, String msg) {
        group.setCheck(0);
        owner.adapter.notifyDataSetChanged();
        if (StringUtils3.isBlank(msg)) {
            msg = "您的申请已发送成功";
        }
        ToastUtils.showText(owner.activity, msg);
    }

    @Override
    public void onError(String error) {
        String errorMsg = error;
        if (StringUtils3.isBlank(errorMsg)) {
            errorMsg = "请求发送失败";
        }
        ToastUtils.showText(owner.activity, errorMsg);
    }

    @Override
    public void onDismiss() {
    }
}
