/*
 * Handles the outcomes of JoinRequestDialog for the search fragment: on success it clears the
 * group's check flag and refreshes the list; on success or error it shows a toast, using a default
 * text when the message is empty. The other callbacks do nothing.
 */
package com.elnoren.mobile.resource.home;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.ui.JoinRequestDialog;
import com.gartetor.to.TData;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

class JoinCallback implements JoinRequestDialog.JoinRequestListener {

    final GroupSearchFragment fragment;

    JoinCallback(GroupSearchFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onSubmitStart() {

    }

    @Override
    public void onJoinSuccess(Group group, String message) {
        // Clearing the flag lets the adapter redraw the row once the request has been sent.
        group.setCheck(0);
        fragment.adapter.notifyDataSetChanged();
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
