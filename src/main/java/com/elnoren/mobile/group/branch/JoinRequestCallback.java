/*
 * Reacts to the outcome of a join request dialog with a toast, falling back to built-in text when
 * the message is blank.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.ui.JoinRequestDialog;
import com.gartetor.to.TData;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

class JoinRequestCallback implements JoinRequestDialog.JoinRequestListener {
    final GroupHomeFragment fragment;
    
    JoinRequestCallback(GroupHomeFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onSubmitStart() { }
    
    @Override
    public void onJoinSuccess(Group group, String message) {
        // Setting check to 0 on the group object and notifying the fragment's adapter redraws that
        // row with its new state.
        group.setCheck(0);
        fragment.adapter.notifyDataSetChanged();
        if (StringUtils3.isBlank(message)) {
            message = "您的申请已发送成功";
        }
        ToastUtils.showToast(fragment.getActivity(), message);
    }
    
    @Override
    public void onError(String message) {
        // An error changes no data; only a toast is shown. The remaining callbacks are empty.
        if (StringUtils3.isBlank(message)) {
            message = "请求发送失败";
        }
        ToastUtils.showToast(fragment.getActivity(), message);
    }
    
    @Override
    public void onDismiss() { }
    
    @Override
    public void onResponse(TData<String> result) { }
}
