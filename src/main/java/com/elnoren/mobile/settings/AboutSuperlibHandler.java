/*
 * Drives the about screen's waiting overlay from messages. Code 0 shows the overlay with a loading
 * text chosen by the activity's showQRCode flag. Code 1 hides it, then either opens the QR code
 * screen or shows the update tag and starts the update.
 */
package com.elnoren.mobile.settings;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.elnoren.document.Global;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import io.vov.vitamio.R;

class AboutSuperlibHandler extends Handler {
    final AboutSuperlibActivity activity;

    /**
     * Keeps the activity whose views and flags every message reads and changes.
     */
    AboutSuperlibHandler(AboutSuperlibActivity aboutSuperlibActivity) {
        activity = aboutSuperlibActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                if (activity.showQRCode) {// 加载显示信息
                    ((TextView) activity.waitingView.findViewById(R.id.tvLoading)).setText("正在加载，请稍候…");
                } else {
                    ((TextView) activity.waitingView.findViewById(R.id.tvLoading)).setText(
                            com.elnoren.mobile.wenhuatongchuan.R.string.checking_version);// 获取版本号.
                }
                activity.waitingView.setVisibility(View.VISIBLE);
                break;

            case 1:
                activity.waitingView.setVisibility(View.GONE);

                if (activity.showQRCode) {
                    // An empty Global.downloadUrl only yields a toast, so the QR screen never
                    // opens without a URL.
                    if (!StringUtils3.isEmpty(Global.downloadUrl))
                        activity.openQRCodeActivity();
                    else {
                        ToastUtils.showToast(activity, "生成二维码的url为空");
                    }
                } else {
                    activity.showUpdateTag();
                    activity.startUpdate();
                }

                break;

            // Any other what value is ignored.
            default:
                break;
        }
    }

}
