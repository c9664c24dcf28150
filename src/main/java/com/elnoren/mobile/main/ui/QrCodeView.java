/*
 * Linear layout that shows a user's invite code as text and as a QR bitmap, with hint and
 * instruction views wired to click handlers. A caller passes a profile to settingQrcodeView, which
 * attaches the listeners and draws the code. Each later call to setVisibility(VISIBLE) draws it
 * again. Scan-hint clicks go to a QrCodeViewListener set through setOnViewClickListener. The
 * separate listener classes read the package-visible context, userProfile and listener fields
 * directly.
 */
package com.elnoren.mobile.main.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.widget.CircleProgressBar;
import com.elnoren.mobile.group.QrCodeHelper;
import com.elnoren.mobile.group.UserProfile;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.settings.VersionUpgradActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.Calendar;

public class QrCodeView extends LinearLayout {

    private ImageView qrCodeImageView;
    private TextView scanHintView;
    private CircleProgressBar loadingBar;
    private TextView inviteCodeView;
    private TextView instructView;
    private TextView forwardInstructionsView;
    Context context;

    public QrCodeView(Context context) {
        this(context, null);
    }

    public QrCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    /**
     * Inflates the layout into this view and caches its children. The forward-instructions view is
     * made visible after inflation.
     */
    private void initViews(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.user_qrcode_view, this);
        qrCodeImageView = (ImageView) findViewById(R.id.ivQRCode);
        scanHintView = (TextView) findViewById(R.id.tvScanHint);
        // This progress bar id comes from the io.vov.vitamio R class, while the other ids come
        // from the app's own R.
        loadingBar = (CircleProgressBar) findViewById(io.vov.vitamio.R.id.pbLoading);
        inviteCodeView = (TextView) findViewById(R.id.tvInvitCode);
        instructView = (TextView) findViewById(R.id.tvInstruct);
        forwardInstructionsView = (TextView) findViewById(R.id.tvForwardInstructions);
        forwardInstructionsView.setVisibility(VISIBLE);
    }

    UserProfile userProfile;

    /**
     * Precondition: userProfile must be non-null, because it is read without a check. An empty
     * code only shows a failure toast and leaves the views as they were. Otherwise the code is
     * drawn into a QR bitmap 146 dp in size, converted to pixels. The loading bar is shown and
     * hidden within this one synchronous call.
     */
    private void showInviteCode() {
        if (StringUtils3.isEmpty(userProfile.getInviteCode())) {
            //TODO 当没有邀请码时，应该怎么显示
            ToastUtils.showShort(getContext(), "邀请码获取失败了");
        } else {
            loadingBar.setVisibility(View.VISIBLE);
            inviteCodeView.setText(userProfile.getInviteCode());
            SessionManager.getInstance(context).getCurrentUser();
            Bitmap bitmap = QrCodeHelper.createPlainQr(userProfile.getInviteCode(), DisplayUtils.dp2px(getContext(), 146.0F));
            // A null bitmap leaves whatever image was shown before.
            if (bitmap != null) {
                qrCodeImageView.setImageBitmap(bitmap);
            }
            loadingBar.setVisibility(View.GONE);
        }
    }

    private void setupView() {
        String scanHint = context.getString(R.string.something_xuexitong_users);
        scanHintView.setText(scanHint);
        scanHintView.setOnClickListener(new ScanHintClickListener(this));
        inviteCodeView.setOnLongClickListener(new InviteCodeLongClickListener(this));
        forwardInstructionsView.setOnClickListener(new AccountLoginClickListener(this));
        if (StringUtils3.isEmpty(userProfile.getInviteCode())) {
            userProfile.setInviteCode("");
        }
        showInviteCode();
    }


    @Override
    public void setVisibility(int visibility) {
        // Redraws the code before the visibility change takes effect, so a profile must already
        // have come through settingQrcodeView. Other visibility values pass straight through.
        if (visibility == VISIBLE) {
            showInviteCode();
        }
        super.setVisibility(visibility);
    }

    /**
     * A null profile is ignored and keeps the previous profile and listeners. Each non-null call
     * attaches fresh listener objects and draws the code again.
     */
    public void settingQrcodeView(UserProfile userProfile) {
        if (userProfile != null) {
            this.userProfile = userProfile;
            setupView();
        }
    }

    public void onDateSelected(long timeInMillis) {

    }

    private void openVersionUpgrade() {
        context.startActivity(new Intent(context, VersionUpgradActivity.class));
    }

    //listener
    public interface QrCodeViewListener {
        public void onScanHintClick();

        public void onDateSelected(long timeInMillis);

        public void onForwardInstructionsClick();
    }

    QrCodeViewListener listener;

    public void setOnViewClickListener(QrCodeViewListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the calendar to 23:59:00 on the chosen day. DatePicker's month is zero-based, as
     * Calendar.set expects. Milliseconds keep the current clock's value, because that set call
     * does not touch them. The listener field is called without a null check, so it must be set.
     */
    private class DateSetListener implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, monthOfYear, dayOfMonth, 23, 59, 0);
            listener.onDateSelected(calendar.getTimeInMillis());
        }
    }


}
