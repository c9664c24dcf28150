/*
 * Navigation callback for the unit-binding dialog that reacts to login outcomes. A back request
 * does nothing. A selected unit saves the typed account and closes the host activity. A login
 * result is routed by error code: -5 opens a web viewer, 2000 clears the stored user and logs out,
 * and any other result is reported as a toast.
 */
package com.elnoren.mobile.login.ui;

import android.text.TextUtils;

import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.mobile.login.LoginResult;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

class BinderUnitDialogCallback implements LoginNavigator {
  final BinderUnitDialogActivity activity;

  BinderUnitDialogCallback(BinderUnitDialogActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onBackRequested() {
  }

  @Override
  public void onUnitSelected(UnitInfo unit, UserInfo user) {
    activity.saveInputAccount();
    activity.activity.finish();
  }

  @Override
  public void onLoginSucceeded(LoginResult result) {
    String error;
    if (result != null) {
      // Checks run in order, so a result with code -5 and a message only opens the viewer and
      // shows no toast.
      if (result.getErrorCode() == -5) {
        activity.binder.openWebViewer(activity.activity, result);
      } else if (result.getErrorCode() == 2000) {
        // Code 2000 clears the saved user before logging out the session, then still shows the
        // server's message.
        UserPrefs.saveUser(activity.activity, null);
        SessionManager.getInstance(activity.activity).logout();
        ToastUtils.show(activity.activity, result.getErrorMsg());
      } else if (!TextUtils.isEmpty(result.getErrorMsg())) {
        ToastUtils.show(activity.activity, result.getErrorMsg());
      } else {
        // Fallback chain for the toast text: the exception's message first, then the generic
        // auto-login failure string when that text is blank or no exception exists.
        error = null;
        Exception e = result.getException();
        if (e != null) {
          error = CommonUtils2.getErrorMessage(activity.activity, e);
        }
        if (StringUtils3.isBlank(error)) {
          error = activity.getString(R.string.auto_login_faild);
        }
        ToastUtils.showError(activity.activity, error);
      }
    } else {
      // A null result gets the generic login error toast.
      ToastUtils.show(activity.activity, activity.getString(R.string.loginerror));
    }
  }
}
