/*
 * Listener for ValidateInvitationCodeTask, created by InviteUnitPopup.validateUnit for one unit.
 * Before the request it shows the popup's loading view with a validating message; afterwards it
 * branches on the result code and, for result 0, on the error code, updating the session, showing
 * toasts or a dialog, opening follow-up activities and dismissing the popup where a branch calls
 * for it. The loading view is hidden at the end whichever branch runs.
 */
package com.elnoren.mobile.resource.home;

import android.view.View;
import android.widget.TextView;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ValidInvitationCodeResult;
import com.elnoren.mobile.resource.InviteUnit;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TMsgNew;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.elnoren.core.widget.CustomerDialog;

class ValidateUnitTask extends AsyncTaskBase {
    final InviteUnitPopup popup;
    final InviteUnit unit;

    ValidateUnitTask(InviteUnitPopup popup, InviteUnit unit) {
        this.popup = popup;
        this.unit = unit;
    }

    @Override
    public void onPreExecute() {
        ((TextView) popup.loadingView.findViewById(io.vov.vitamio.R.id.tvLoading)).setText(com.elnoren.mobile.wenhuatongchuan.R.string.validating);
        popup.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute(Object data) {
        TMsgNew<ValidInvitationCodeResult> msg = (TMsgNew<ValidInvitationCodeResult>) data;
        if (msg.getResult() == 1) {
            UserInfo userInfo = popup.getCurrentUser();
            // The unit's code becomes the user's invite code only if the user has none yet, and
            // the change is saved through SessionManager.
            if (StringUtils3.isEmpty(userInfo.getInvitecode())) {
                userInfo.setInvitecode(unit.getDwcode());
                SessionManager.getInstance(popup.activity).updateUser(userInfo);
            }

            ToastUtils.showToast(popup.activity, msg.getMsgOk());
            popup.popupWindow.dismiss();
        } else if (msg.getResult() == 0) {
            if (msg.getErrorCode() == null) {
                ToastUtils.showToast(popup.activity, msg.getErrorMsg());
            } else if (msg.getErrorCode().equals("-2")) {

                // Error -2: builds a UnitInfo from the response's new fid, dxfid and fname and
                // opens the invite-code page; this local shadows the field, hence this.unit for
                // the code.
                UnitInfo unit = new UnitInfo();
                unit.setId(msg.getMsg().getNewfid() + "");
                unit.setDxfid(msg.getMsg().getNewdxfid());
                unit.setName(msg.getMsg().getNewfname());
                popup.openInviteCodePage(unit, msg.getMsg().getLoginid(), this.unit.getDwcode());
                popup.popupWindow.dismiss();
            } else if (StringUtils3.isEqual(msg.getErrorCode(), "-3")) {
                ToastUtils.showToast(popup.activity, msg.getErrorMsg());
                // Error -3: after the toast, asks the account binder for a session refresh when
                // one was given, then closes the popup.
                if (popup.accountCallback != null) {
                    popup.accountCallback.refreshSession();
                }
                popup.popupWindow.dismiss();
            } else if (StringUtils3.isEqual(msg.getErrorCode(), "-4")) {
                String hint = msg.getErrorMsg();
                // Error -4: the message appears in a dialog only when not blank; unlike -2 and -3,
                // the popup stays open.
                if (!StringUtils3.isBlank(hint)) {
                    new CustomerDialog(popup.activity).setMessage(hint)
                            .setPositiveButton(R.string.ok, new DismissClickListener(this)).show();
                }
            } else {
                // Any other error code toasts the server message, or a fallback text when it is
                // empty.
                String error = msg.getErrorMsg();
                if (StringUtils2.isEmpty(error)) {
                    error = "邀请码验证失败";
                }
                ToastUtils.showToast(popup.activity, error);
            }
        } else if (msg.getResult() == 2) {
            // Result 2 toasts the success text and reports the unit to the listener; the popup is
            // dismissed only when a listener is set.
            ToastUtils.showToast(popup.activity, msg.getMsgOk());
            if (popup.listener != null) {
                popup.listener.onUnitAdded(unit);
                popup.popupWindow.dismiss();
            }
        }
        else if (msg.getResult() == 3) {//require login
            // Result 3 starts the login flow again; result 4 opens the complete-info page and
            // closes the popup. Any other result changes nothing but the loading view.
            popup.loginAgain();
        } else if (msg.getResult() == 4) {
            popup.openCompleteInfoPage(msg.getMsg());
            popup.popupWindow.dismiss();
        }

        // Runs after every branch, so the progress view never stays up once a result arrives.
        popup.loadingView.setVisibility(View.GONE);
    }
}
