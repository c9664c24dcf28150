/*
 * Receives the outcome of a join request dialog for the group list fragment. Success resets the
 * group's check flag, redraws the list and shows a toast, and an error shows a toast; the
 * remaining callbacks do nothing.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.ui.JoinRequestDialog;
import com.gartetor.to.TData;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

class GroupJoinRequestListener implements JoinRequestDialog.JoinRequestListener {
    final GroupListFragment fragment;

    GroupJoinRequestListener(GroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubmitStart() {
    }

    @Override
    public void onJoinSuccess(Group group, String message) {
        // Updates the Group passed in by the dialog, then redraws the whole list so the row
        // reflects check 0.
        group.setCheck(0);
        fragment.adapter.notifyDataSetChanged();

        // An empty message is replaced by a fixed default text before the toast, here and in
        // onError.
        if (StringUtils3.isEmpty(message)) {
            message = "您的申请已发送成功";
        }
        ToastUtils.showToast(fragment.activity, message);
    }

    @Override
    public void onError(String message) {
        if (StringUtils3.isEmpty(message)) {
            message = "请求发送失败";
        }
        ToastUtils.showToast(fragment.activity, message);
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onResponse(TData<String> result) {

    }
}
