/*
 * Callback for the invitation-code validation task. It shows the progress overlay before the
 * request and, afterwards, branches on the server's result code to finish, show messages or open
 * follow-up screens through InvitationCodeFragment's package-visible members. The code it was
 * created with is kept for saving on the user and for passing to later screens.
 */
package com.elnoren.mobile.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.login.ValidInvitationCodeResult;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TMsgNew;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

final class InviteCodeTask extends AsyncTaskBase {

    final InvitationCodeFragment inviteFragment;
    final String inviteCode;

    InviteCodeTask(InvitationCodeFragment inviteFragment, String inviteCode) {
        this.inviteFragment = inviteFragment;
        this.inviteCode = inviteCode;
    }

    @Override
    public void onPreExecute() {
        // The loading label lives inside the overlay view, so its text is set before the overlay
        // is shown.
        TextView tvLoading = (TextView) inviteFragment.waitView.findViewById(io.vov.vitamio.R.id.tvLoading);
        tvLoading.setText(R.string.validating);
        inviteFragment.waitView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute(Object o) {
        TMsgNew msg = (TMsgNew) o;
        // Result 1 is success. The code is saved on the current user only if the user had none, so
        // an existing code is never overwritten. The activity then closes without a result.
        if (msg.getResult() == 1) {
            UserInfo userInfo = inviteFragment.accountManager.getCurrentUser();
            if (StringUtils3.isEmpty(userInfo.getInvitecode())) {
                userInfo.setInvitecode(inviteCode);
                inviteFragment.accountManager.updateUser(userInfo);
            }
            inviteFragment.getActivity().finish();
        } else if (msg.getResult() == 0) {
            // Result 0 is a failure; with no error code, the server message is shown as a toast as
            // is.
            if (msg.getErrorCode() == null) {
                ToastUtils.showText(inviteFragment.getActivity(), msg.getErrorMsg());
            } else {
                // For -2, a UnitInfo is built from the result's new unit fields, and the
                // validation screen is opened with the result's login id as the account type.
                if (msg.getErrorCode().equals("-2")) { // 需要跳转到单位
                    UnitInfo unitInfo = new UnitInfo();
                    unitInfo.setId("" + ((ValidInvitationCodeResult) msg.getMsg()).getNewfid());
                    unitInfo.setDxfid(((ValidInvitationCodeResult) msg.getMsg()).getNewdxfid());
                    unitInfo.setName(((ValidInvitationCodeResult) msg.getMsg()).getNewfname());
                    inviteFragment.openValidInvitationCode(unitInfo, ((ValidInvitationCodeResult) msg.getMsg()).getLoginid(),
                            inviteCode);
                } else if (StringUtils3.isEqual(msg.getErrorCode(), "-3")) {
                    // The isAdded check guards the toast. The session is refreshed only while the
                    // service binder is still connected.
                    if (inviteFragment.isAdded()) {
                        ToastUtils.showText(inviteFragment.getActivity(), msg.getErrorMsg());
                    }
                    if (inviteFragment.accountBinder != null) {
                        inviteFragment.accountBinder.refreshSession();
                    }
                    inviteFragment.getActivity().finish();
                } else if (StringUtils3.isEqual(msg.getErrorCode(), "-4")) {
                    // For -4, a dialog appears only when there is a message; a blank message shows
                    // nothing.
                    String errorMsg = msg.getErrorMsg();
                    if (!StringUtils3.isBlank(errorMsg)) {
                        new CustomerDialog(inviteFragment.getActivity())
                                .setMessage(errorMsg)
                                .setPositiveButton(R.string.ok, new DismissDialogListener(this))
                                .show();
                    }
                } else {
                    // Any other error code shows the message, or a fixed fallback text when the
                    // message is empty.
                    String text = msg.getErrorMsg();
                    if (StringUtils2.isEmpty(text)) {
                        text = "邀请码验证失败";
                    }
                    ToastUtils.showText(inviteFragment.getActivity(), text);
                }
            }
        } else if (msg.getResult() == 2) {
            // Result 2 shows the success text and returns OK with a refreshTabHost flag.
            ToastUtils.showText(inviteFragment.getActivity(), msg.getMsgOk());
            Intent intent = new Intent();
            intent.putExtra("refreshTabHost", true);
            inviteFragment.finishWithResult(Activity.RESULT_OK, intent);
        } else if (msg.getResult() == 3) { // 跳转到登陆页面
            inviteFragment.openAutoLogin();
        } else if (msg.getResult() == 4) { // 完善信息
            inviteFragment.openCompleteInfo((ValidInvitationCodeResult) msg.getMsg());
        } else if (msg.getResult() == 5) { // 打开活动页面
            inviteFragment.openWebViewer((ValidInvitationCodeResult) msg.getMsg());
        } else if (msg.getResult() == 6) {
            // Result 6 acts only for biz type 1. Other types, and result codes outside 0 to 6, do
            // nothing beyond hiding the overlay.
            if (((ValidInvitationCodeResult) msg.getMsg()).getBizType() == 1) {
                inviteFragment.openLoginInfo(((ValidInvitationCodeResult) msg.getMsg()).getParams());
            }
        }
        // Runs after every branch, including the ones that already finished the activity.
        inviteFragment.waitView.setVisibility(View.GONE);
    }

}
