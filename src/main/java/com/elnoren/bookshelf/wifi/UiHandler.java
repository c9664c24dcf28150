/*
 * Applies the numbered messages that WifiSendFragment posts from its WebServerListener callbacks,
 * so server threads never touch views directly. It writes straight into the fragment's
 * package-private views and its success and fail counters.
 */
package com.elnoren.bookshelf.wifi;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.elnoren.bookshelf.wifi.util.WifiUtil;
import com.elnoren.core.ResourceHelper;

class UiHandler extends Handler {
    final WifiSendFragment fragment;

    UiHandler(WifiSendFragment wifiSendFragment) {
        fragment = wifiSendFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // obj carries the boxed port from onServerStarted. The port is shown after the
                // current Wi-Fi IP as the address to open.
                int port = (Integer) msg.obj;
                fragment.wifiNameView.setText(new StringBuilder().append("已连接WI-FI名称为")
                        .append(WifiUtil.getSsid(fragment.hostContext)));
                fragment.pcInputView
                        .setText(ResourceHelper.getResId(fragment.hostContext,"string","pc_input"));
                fragment.addressView.setText("http://"
                        + WifiUtil.getWifiIp(fragment.hostContext) + ":" + port);
                break;
            case 1:
                // A client has connected, so the connect panel is shown and the state text
                // switches to connected.
                fragment.connectLayout.setVisibility(View.VISIBLE);
                fragment.sendTipView.setText(fragment.getString(ResourceHelper.getResId(fragment.hostContext,"string","noclose")));
                fragment.sendStateView.setText(ResourceHelper.getResId(fragment.hostContext,"string","wifi_connected"));
                break;
            case 2:
                // Upload started: the dot animation loop begins and the bar is shown on a 0 to 100
                // scale.
                fragment.circeView.startAnimationLoop();
                fragment.progressBar.setVisibility(View.VISIBLE);
                fragment.progressBar.setMax(100);
                break;
            case 3:
                String text = (String) msg.obj;
                fragment.sendStateView.setText(text);
                break;
            case 4:
                int done = msg.arg1;
                int total = msg.arg2;
                // Takes arg1 over arg2 as a percentage: 512 of 2048 gives 25.0 and progress 25. If
                // arg2 is zero, the int cast turns NaN into 0 and infinity into Integer.MAX_VALUE.
                double percent = (double) done / (double) total * 100;
                fragment.progressBar.setProgress((int) percent);
                break;
            case 5:
                String fileName = (String) msg.obj;
                // Failure: the bar is hidden, the animation stopped and failCount raised before
                // the summary tip is formatted from the counters.
                fragment.progressBar.setVisibility(View.INVISIBLE);
                fragment.circeView.stopAnimations();
                fragment.sendStateView.setText("传输失败" + fileName);
                fragment.failCount++;
                fragment.sendTipView.setText(fragment.getString(ResourceHelper.getResId(fragment.hostContext,"string","wifi_send_over"),fragment.successCount+fragment.failCount,fragment.failCount));
                break;
            case 6:
                // Success: progress is also reset to 0 for the next upload, and successCount is
                // raised before the tip is formatted.
                fragment.circeView.stopAnimations();
                fragment.progressBar.setVisibility(View.INVISIBLE);
                fragment.progressBar.setProgress(0);
                String fileName2 = (String) msg.obj;
                fragment.sendStateView.setText("传输完成" + fileName2);
                fragment.successCount++;
                fragment.sendTipView.setText(fragment.getString(ResourceHelper.getResId(fragment.hostContext,"string","wifi_send_over"),fragment.successCount,fragment.failCount));
                break;
            case 7:
                // Posted by the receiver when Wi-Fi is lost, after it has stopped any server.
                fragment.wifiStateView.setText("WIFI服务已关闭");
                fragment.addressView.setText("网络连接异常");
                break;
        }
    }
}
