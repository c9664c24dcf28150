/*
 * Receives a group join-request dialog's results and reports them as toasts on the fragment's
 * activity. On success the group's check flag is reset to 0 and the server message, or a default,
 * is shown. On error the error text, or a default, is shown. Submit-start, dismiss and
 * raw-response events do nothing.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.ui.JoinRequestDialog;
import com.gartetor.to.TData;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

class GroupApplyCallback implements JoinRequestDialog.JoinRequestListener {


    final ResourceTopicListFragment fragment;

    GroupApplyCallback(ResourceTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubmitStart() {
    }

    @Override
    public void onJoinSuccess(Group group, String message) {
        group.setCheck(0);
        // An empty server message falls back to a fixed success text, so the toast is never blank.
        if (StringUtils3.isEmpty(message)) {
            message = "您的申请已发送成功";
        }
        ToastUtils.show(fragment.activity, message);
    }

    @Override
    public void onError(String error) {
        if (StringUtils3.isEmpty(error)) {
            // The same fallback applies to an empty error.
            error = "请求发送失败";
        }
        ToastUtils.show(fragment.activity, error);
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onResponse(TData<String> object) {

    }
}
