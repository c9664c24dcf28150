/*
 * Returns to MainTabActivity for CLIENT_EXIT_ALL; params are ignored.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.main.ui.MainTabActivity;
import com.gartetor.ui.WebClient;

/**
 * 关闭所有窗口，返回应用主页面 客户端指令CLIENT_EXIT_ALL实现类
 */
public class ExitAllProtocol extends BaseJsProtocalExecutor {

    public ExitAllProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        this.clientName = "CLIENT_EXIT_ALL";
    }

    @Override
    public void handle(String params) {
        Intent intent = new Intent(activity, MainTabActivity.class);
        // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing MainTabActivity in
        // the task and delivers this intent to that instance instead of creating a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
