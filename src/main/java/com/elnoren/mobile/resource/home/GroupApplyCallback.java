/*
 * Receives the outcome of a group join request dialog. On success it sets the group's check value
 * to 0, redraws the fragment's search list and toasts the returned status message, or "Your
 * request has been sent successfully" when that is empty. On error it toasts the error text, or
 * "Request sending failed" when empty. The start, response and dismiss hooks do nothing.
 */
package com.elnoren.mobile.resource.home;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.ui.JoinRequestDialog;
import com.gartetor.to.TData;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

class GroupApplyCallback implements JoinRequestDialog.JoinRequestListener {

    @Override
    public void onSubmitStart() {
    }

    @Override
    public void onResponse(TData<String> response) {
    }

    @Override
    public void onJoinSuccess(Group group, String statusMsg) {
        group.setCheck(0); // Set check status to 0
        fragment.adapter.notifyDataSetChanged(); // Refresh the adapter
        String toastMsg = StringUtils3.isEmpty(statusMsg) ? "您的申请已发送成功" : statusMsg;
        ToastUtils.showToast(fragment.activity, toastMsg);
    }

    @Override
    public void onError(String errorMsg) {
        String toastMsg = StringUtils3.isEmpty(errorMsg) ? "请求发送失败" : errorMsg;
        ToastUtils.showToast(fragment.activity, toastMsg);
    }

    @Override
    public void onDismiss() {
    }
    final NewHomeSearchFragment fragment;

    GroupApplyCallback(NewHomeSearchFragment newhomesearchfragment) {
        fragment = newhomesearchfragment;
    }
}
