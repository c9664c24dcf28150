/*
 * Background task behind invitation-code validation on CompleteValueActivity. Before running, it
 * blocks back navigation and shows a validating progress view. Afterwards it hides the view, acts
 * on the TMsgNew result and re-enables back. Result 1 stores the code on the user when none is set
 * and closes the screen, 0 reports errors by code, 2 finishes with an OK result that asks for a
 * tab refresh, 3 starts auto login, and 4 opens the completion screen with the returned data.
 */
package com.elnoren.mobile.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ValidInvitationCodeResult;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TMsgNew;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

class ValidateCodeTask extends AsyncTaskBase {

  final CompleteValueActivity activity;

  ValidateCodeTask(CompleteValueActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPreExecute() {
    // Back is disabled here and restored at the end of onPostExecute, whichever branch runs.
    activity.backEnabled = false;
    TextView tiTextView = (TextView) activity.progressView.findViewById(io.vov.vitamio.R.id.tvLoading);
    tiTextView.setText(R.string.validating);
    activity.progressView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onPostExecute(Object result) {
    activity.progressView.setVisibility(View.GONE);
    // The result must be a non-null TMsgNew, because the cast and getResult rely on it.
    TMsgNew tMsg = (TMsgNew) result;
    if (tMsg.getResult() == 1) {

      UserInfo userInfo = activity.getCurrentUser();
      // An invite code already on the user is kept; only an empty one is filled in and persisted.
      if (StringUtils3.isEmpty(userInfo.getInvitecode())) {
        userInfo.setInvitecode(activity.inviteCode);
        SessionManager.getInstance(activity).updateUser(userInfo);
      }
      activity.finish();
    } else if (tMsg.getResult() == 0) {
      // A null error code shows the message as a toast. Code -3 also refreshes the session when a
      // binder exists, then closes. Code -4 shows a dialog only for a non-blank message. Any other
      // code shows a toast with default text if the message is empty.
      if (tMsg.getErrorCode() == null) {
        ToastUtils.show(activity, tMsg.getErrorMsg());
      } else if (StringUtils3.isEqual(tMsg.getErrorCode(), "-3")) {
        ToastUtils.show(activity, tMsg.getErrorMsg());
        if (activity.serviceBinder != null) {
          activity.serviceBinder.refreshSession();
        }
        activity.finish();
      } else if (StringUtils3.isEqual(tMsg.getErrorCode(), "-4")) {
        String errorMsg = tMsg.getErrorMsg();
        if (!StringUtils3.isBlank(errorMsg)) {
          new CustomerDialog(activity).setMessage(errorMsg).setPositiveButton(R.string.ok, new ValidateCodeDialogListener(this)).show();
        }
      } else {
        String value = tMsg.getErrorMsg();
        if (StringUtils2.isEmpty(value)) {
          value = "邀请码验证失败";
        }
        ToastUtils.show(activity, value);
      }
    } else if (tMsg.getResult() == 2) {
      ToastUtils.show(activity, tMsg.getMsgOk());
      Intent data = new Intent();
      data.putExtra("refreshTabHost", true);
      activity.finishWithResult(Activity.RESULT_OK, data);
    } else if (tMsg.getResult() == 3) {
      activity.startAutoLogin();
    } else if (tMsg.getResult() == 4) {
      ValidInvitationCodeResult result2 = (ValidInvitationCodeResult) tMsg.getMsg();
      activity.openCompleteValue(result2);
    }
    // A result value outside 0 to 4 does nothing except restore back navigation here.
    activity.backEnabled = true;
  }
}
