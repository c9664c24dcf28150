/*
 * Dialog that shows a group's invite code and its QR image loaded with Glide. setGroup stores the
 * group and calls loadQrCode, which fills in the invite code, enables copying and loads the image,
 * preferring a cached file on disk. QrCodeImageTarget updates the spinner, image and reload link,
 * and the reload link calls loadQrCode again.
 */
package com.elnoren.mobile.group.ui;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elnoren.core.widget.CircleProgressBar;
import com.elnoren.mobile.group.Group;
import com.gartetor.cache.CachePaths;
import com.gartetor.core.R;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.io.File;

public class QrCodeDialog extends Dialog {
    TextView reloadView;
    CircleProgressBar progressBar;
    ImageView qrCodeView;
    Group group;
    /**
     * Read directly by CopyInviteCodeListener, together with group, and used as the Glide context.
     */
    Context context;

    private TextView inviteCodeView;

    public QrCodeDialog(Context context) {
        super(context, R.style.customer_dialog);
        this.context = context;
        initViews();
    }

    private void initViews() {
        super.setContentView(com.elnoren.mobile.wenhuatongchuan.R.layout.dialog_group_qrcode_view);

        inviteCodeView = (TextView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvInvitCode);

        qrCodeView = (ImageView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.ivQRCode);
        progressBar = (CircleProgressBar) findViewById(io.vov.vitamio.R.id.pbLoading);
        // The spinner and reload link start hidden; QrCodeImageTarget switches them during each
        // load.
        progressBar.setVisibility(View.GONE);
        reloadView = (TextView)findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvReloadQRCode);
        reloadView.setVisibility(View.GONE);
        reloadView.setOnClickListener(new RetryQrCodeListener(this));
    }

    private void bindCopyListener() {
        inviteCodeView.setOnLongClickListener(new CopyInviteCodeListener(this));
    }

    public void setGroup(Group group) {
        this.group = group;
        loadQrCode();
    }

    final void loadQrCode() {
        // Without a group or a QR image URL nothing loads and a failure toast appears; the invite
        // code text and copy listener stay as they were.
        if (group == null || StringUtils3.isEmpty(group.getQrcode_img())) {
            ToastUtils.showToast(getContext(), "邀请码获取失败了");
            return;
        }

        if (!StringUtils3.isEmpty(group.getInviteCode())) {
            inviteCodeView.setText(group.getInviteCode());
        }

        bindCopyListener();

        String qrUrl = group.getQrcode_img();
        // When the cache file for this URL exists, its file URI replaces the remote URL. The same
        // path goes to the target, which saves the loaded bitmap there or deletes the file when
        // loading fails.
        String qrPath = CachePaths.getImagePath(qrUrl);
        if (!StringUtils3.isEmpty(qrPath) && new File(qrPath).exists()) {
            qrUrl = Uri.fromFile(new File(qrPath)).toString();
        }
        Glide.with(context).asBitmap()
            .load(qrUrl)
            .into(new QrCodeImageTarget(this, qrPath));
    }
}
