/*
 * Completes a QR scan on the handler's thread. It closes the decode progress dialog if it is still
 * open, then either tells the user no code was found or passes the decoded text to the viewer
 * fragment.
 */
package com.elnoren.mobile.group.ui;

import android.app.AlertDialog;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.wenhuatongchuan.R;

// 关闭解码进度框并处理识别结果
class QrResultRunnable implements Runnable {

    final QrCodeDecodeTask task;

    final com.google.zxing.Result result;

    QrResultRunnable(QrCodeDecodeTask task, com.google.zxing.Result result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        if (null != task.panel.progressDialog && task.panel.progressDialog.isShowing()) {
            task.panel.progressDialog.dismiss();
        }
        if (null == result) {
            AlertDialog dialog = new AlertDialog.Builder(task.panel.activity)
                    .setTitle(R.string.tip)
                    .setMessage(R.string.scan_empty)
                    .setPositiveButton(R.string.ok, new DismissClickListener(this))
                    .create();
            dialog.show();
            // The alert is reported to WindowTracker after show(); its OK button only dismisses
            // it.
            WindowTracker.getInstance().onDialogShown(dialog);
        } else {
            task.panel.handleScanText(result.getText());
        }
    }
}
