/*
 * Builds the login-related dialogs. The first is a yes/no prompt whose yes button calls back with
 * no arguments. The second is an info-completion form with phone, mail and check-code fields: its
 * send-code button calls back with the phone text, and its submit button calls back with all three
 * field texts. Both dialogs route their actions through one varargs DialogCallback.
 */
package com.elnoren.mobile.login.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.login.LoginResult;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.reader.R;
import com.gartetor.util.DisplayUtils;

public class LoginDialogs {

  /**
   * The meaning of each call is set by the argument count each listener passes: zero, one or three
   * strings.
   */
  public interface DialogCallback {
    /**
     * 点击按钮时的逻辑回调，回调对象的参数由调用方决定
     */
    void onConfirm(Object... params);
  }

  /**
   * The dialog is returned without being shown; the no button has no listener and only closes it.
   */
  public static Dialog createLoginDialog(Context context, final DialogCallback callback) {
    return new AlertDialog.Builder(context)
        .setTitle(com.elnoren.mobile.wenhuatongchuan.R.string.please_login)
        .setMessage(com.elnoren.mobile.wenhuatongchuan.R.string.please_login_msg)
        .setPositiveButton(io.vov.vitamio.R.string.yes, new LoginDialogPositiveListener(callback))
        .setNegativeButton(R.string.no, null)
        .create();
  }

  public static Dialog createInfoCompleteDialog(Context context, LoginResult loginResult,
      final DialogCallback callback) {
    CustomerDialog dialog = new CustomerDialog(context);

    View view = dialog.getLayoutInflater().inflate(com.elnoren.mobile.wenhuatongchuan.R.layout.info_complete, null);
    // Caps the form width at 480 on wider screens, while a screen of 480 or less fills the parent.
    // For example, 720 yields 480 and 480 yields MATCH_PARENT.
    int screenWidth = DisplayUtils.getScreenWidth(context) <= 480 ? ViewGroup.LayoutParams.MATCH_PARENT : 480;
    view.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
    final EditText phoneEdit = (EditText) view.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.info_phone);
    final EditText mailEdit = (EditText) view.findViewById(com.gartetor.scholarship.R.id.info_mail);
    final EditText codeEdit = (EditText) view.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.info_checkcode);
    Button sendCodeButton = (Button) view.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.btnSendCheckCode);

    // loginResult must be non-null here. A phone number already on the user is shown locked so it
    // cannot be edited.
    UserInfo userInfo = loginResult.getUserInfo();
    if (userInfo != null && !TextUtils.isEmpty(userInfo.getPhone())) {
      phoneEdit.setText(userInfo.getPhone());
      phoneEdit.setEnabled(false);
      phoneEdit.setFocusable(false);
    } else {
      phoneEdit.setEnabled(true);
    }

    dialog.addContentView(view);
    dialog.setCanceledOnTouchOutside(true);
    dialog.setPositiveButton(com.gartetor.core.R.string.submit, new InfoCompleteSubmitListener(phoneEdit, mailEdit, codeEdit, callback))
        .setNegativeButton(io.vov.vitamio.R.string.cancel, null);

    // The send-code button keeps the dialog open and reports the phone text, while submit reports
    // all fields.
    sendCodeButton.setOnClickListener(new CheckCodeClickListener(phoneEdit, callback));

    // The dialog is already showing when it is returned.
    dialog.show();
    return dialog;
  }
}
