/*
 * Receives the result of the join-request dialog opened by ApplyClickListener and shows it as a
 * toast on the owning fragment's activity, using a default text when the message is empty. Only
 * success and error are acted on.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.Group;
import com.gartetor.to.TData;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

class ApplyResultCallback implements JoinRequestDialog.JoinRequestListener {

	final ApplyClickListener owner;
	
	ApplyResultCallback(ApplyClickListener owner){
		this.owner=owner;
	}
	@Override
	public void onSubmitStart() {
		
	}

	@Override
	public void onJoinSuccess(Group group, String message) {
		// After this, ApplyClickListener would take the direct-join path for this group object.
		group.setCheck(0);
		if (StringUtils3.isEmpty(message)) {
			message = "您的申请已发送成功";
		}
		ToastUtils.showToast(owner.owner.activity, message);
	}

	@Override
	public void onError(String message) {
		if (StringUtils3.isEmpty(message)) {
			message = "请求发送失败";
		}
		ToastUtils.showToast(owner.owner.activity, message);
	}

	@Override
	public void onDismiss() {
		
	}

	@Override
	public void onResponse(TData<String> response) {
		
	}

}
