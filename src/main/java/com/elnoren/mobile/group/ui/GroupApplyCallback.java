/*
 * Receives the join-request dialog's outcomes for AddGroupByQrFragment. Only the error and success
 * callbacks act, each showing a toast.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.Group;
import com.gartetor.to.TData;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

class GroupApplyCallback implements JoinRequestDialog.JoinRequestListener {
	final AddGroupByQrFragment fragment;

	GroupApplyCallback(AddGroupByQrFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onDismiss()
	{
	}

	@Override
	public void onError(String s)
	{
		// An empty error text is replaced with a fixed failure message.
		if(StringUtils3.isEmpty(s))
			s = "请求发送失败";
		ToastUtils.show(fragment.activity, s);
	}

	@Override
	public void onJoinSuccess(Group group, String s)
	{
		String s1 = s;
		// Marks the local group as no longer needing a check once the request is sent. The toast
		// falls back to a fixed text when the server message is empty.
		group.setCheck(0);
		if(StringUtils3.isEmpty(s))
			s1 = "您的申请已发送成功";
		ToastUtils.show(fragment.activity, s1);
	}

	@Override
	public void onResponse(TData<String> tdata)
	{
	}

	@Override
	public void onSubmitStart()
	{
	}
}
