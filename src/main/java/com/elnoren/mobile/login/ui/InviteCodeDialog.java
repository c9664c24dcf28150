/*
 * Dialog that shows a user's invite code and a QR code built from the profile's invite-code URL.
 * Its actions are sharing the user, opening scan instructions, copying the code and reporting taps
 * on a user-info view. The constructor inflates the layout and wires only the user-info tap.
 * setProfile must then be called: it fills the views and binds the share, scan and long-press
 * handlers only when the profile has a non-empty invite-code URL. The separate listener classes
 * call back into the package-private methods and fields here.
 */
package com.elnoren.mobile.login.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.widget.CircleProgressBar;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.group.QrCodeHelper;
import com.elnoren.mobile.group.UserProfile;
import com.elnoren.mobile.group.ui.GroupScanInstructionsActivity;
import com.elnoren.mobile.group.widget.UserForwordInfo;
import com.gartetor.core.R;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

public class InviteCodeDialog extends Dialog {
  private TextView inviteCodeView;
  private ImageView qrCodeView;
  private CircleProgressBar progressBar;
  private TextView userInfoView;
  /**
   * context and profile are package-private because the listener classes read them directly.
   */
  Context context;
  UserProfile profile;

  public InviteCodeDialog(Context paramContext) {
    super(paramContext, R.style.customer_dialog);
    this.context = paramContext;
    initViews();
  }
  private void initViews() {
    super.setContentView(com.elnoren.mobile.wenhuatongchuan.R.layout.dialog_user_qrcode_view);
    this.inviteCodeView = ((TextView)findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvInvitCode));
    this.qrCodeView = ((ImageView)findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.ivQRCode));
    this.progressBar = ((CircleProgressBar)findViewById(io.vov.vitamio.R.id.pbLoading));
    this.userInfoView = ((TextView)findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvShowUserInfo));
    // This handler is bound here rather than in bindListeners, so user-info taps work even when no
    // profile or URL is ever set.
    this.userInfoView.setOnClickListener(new InviteCodeInfoClickListener(this));
  }

  private void bindListeners() {
    ((Button)findViewById(com.gartetor.bookstore.R.id.btnShare)).setOnClickListener(new InviteCodeShareClickListener(this));
    ((TextView)findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvScanHint)).setOnClickListener(new InviteCodeScanClickListener(this));
    this.inviteCodeView.setOnLongClickListener(new InviteCodeLongClickListener(this));
  }

  public void setProfile(UserProfile paramUserProfile) {
    this.profile = paramUserProfile;
    showInviteCode();
  }

  private void showInviteCode() {
    // The code text is filled whenever it is present, whether or not the QR code can be built
    // below.
    if ((this.profile != null) && (!StringUtils3.isEmpty(this.profile.getInviteCode()))) {
      this.inviteCodeView.setText(this.profile.getInviteCode());
    }
    // With no profile or URL, a fixed toast is shown and the method returns before bindListeners.
    // The long-press copy handler, which reads profile, is therefore only attached once profile is
    // non-null.
    if ((this.profile == null) || (StringUtils3.isEmpty(this.profile.getInviteCodeUrl()))) {
      ToastUtils.showText(getContext(), "\u9080\u8bf7\u7801\u83b7\u53d6\u5931\u8d25\u4e86");
      return;
    }

    this.progressBar.setVisibility(View.VISIBLE);
    // The QR bitmap is 182 dp converted to pixels for this screen. A null result leaves the image
    // view unchanged, but the listeners are still bound.
    Bitmap localBitmap = QrCodeHelper.createSizedQr(this.profile.getInviteCodeUrl(), DisplayUtils.dpToPx(getContext(), 182.0F));
    if (localBitmap != null)
      this.qrCodeView.setImageBitmap(localBitmap);
    // Each successful setProfile call binds new listeners, which replace the earlier ones on the
    // same views.
    bindListeners();
    this.progressBar.setVisibility(View.GONE);
  }

  final void openScanInstructions() {
    Intent localIntent = new Intent(this.context, GroupScanInstructionsActivity.class);
    this.context.startActivity(localIntent);
  }

  final void shareUserInfo() {
    UserForwordInfo localUserForwordInfo = UserForwordInfo.castUserInfo(this.profile);
    SourceData localSourceData = new SourceData();
    localSourceData.setSourceType(20);
    localSourceData.setUserForwordInfo(localUserForwordInfo);
    ForwardAttachments.launchForward(this.context, localSourceData);
  }

  public void setUserInfoVisible(boolean paramBoolean) {
    if (paramBoolean) {
      this.userInfoView.setVisibility(View.VISIBLE);
      return;
    }
    this.userInfoView.setVisibility(View.GONE);
  }


  /**
   * Null until setListener is called; InviteCodeInfoClickListener checks for null before using it.
   */
  OnUserInfoClickListener listener;

  public void setListener(OnUserInfoClickListener paramOnUserInfoClickListener) {
    this.listener = paramOnUserInfoClickListener;
  }

  public static abstract interface OnUserInfoClickListener {
      public abstract void onUserInfoClick();
  }

}
