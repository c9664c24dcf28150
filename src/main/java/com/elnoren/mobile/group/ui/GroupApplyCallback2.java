/*
 * Reacts to the join-request dialog. On success it sets the group's check flag to 0 and toasts the
 * returned message; on error it toasts the error text. Blank messages fall back to fixed Chinese
 * texts, and the start, response and dismiss callbacks do nothing.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.Group;
import com.gartetor.to.TData;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

// 申请入组回调
class GroupApplyCallback2 implements JoinRequestDialog.JoinRequestListener {

    final GroupTopicListFragment groupInfo;

    GroupApplyCallback2(GroupTopicListFragment groupInfo) {
        this.groupInfo = groupInfo;
    }

    @Override
    public void onSubmitStart() {

    }

    @Override
    public void onResponse(TData<String> data) {

    }

    @Override
    public void onJoinSuccess(Group group, String message) {
        group.setCheck(0);
        if (StringUtils3.isEmpty(message)) {
            message = "您的申请已发送成功";
        }
        ToastUtils.show(groupInfo.activity21, message);
    }

    @Override
    public void onError(String errorMessage) {
        if (StringUtils3.isEmpty(errorMessage)) {
            errorMessage = "请求发送失败";
        }
        ToastUtils.show(groupInfo.activity21, errorMessage);
    }

    @Override
    public void onDismiss() {

    }
}
