/*
 * Decides how a confirmed chapter download starts, based on network state. With no connection it
 * shows a no-network toast. On Wi-Fi, or once downloadPaused is set, it calls prepareDownloads at
 * once. Otherwise it asks a mobile-data question whose confirm button goes to
 * MobileDataConfirmListener.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;
import com.gartetor.core.R;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.ToastUtils;

class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final DownloadClickListener download;

    DownloadConfirmListener(DownloadClickListener downloadClickListener) {
        this.download = downloadClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (HttpUtils2.isNetworkConnected(download.adapter.context)) {
            // downloadPaused stands for earlier consent to mobile data: once it is true, later
            // downloads skip the question.
            if (HttpUtils2.isWifiConnected(download.adapter.context) || download.adapter.downloadPaused) {
                download.adapter.prepareDownloads(download.knowledge, download.view);
                return;
            }
            // On mobile data, ask before downloading
            CustomerDialog alert = new CustomerDialog(download.adapter.context);
            alert.setMessage("当前为3G/4G网络，要继续吗？")
                .setPositiveButton(R.string.dialog_confirm_button, new MobileDataConfirmListener(this))
                .setNegativeButton(R.string.dialog_cancel_button, null);
            alert.show();
            return;
        }
        ToastUtils.showToast(download.adapter.context, "当前无网络！");
    }
}
