/*
 * Full-screen host for a reminder alert: it reads the RemindBean passed as "remind" and opens a
 * RemindExitDialog for it.
 */
package com.elnoren.reminder.activity;

import android.app.Activity;
import android.os.Bundle;

import com.elnoren.reminder.bean.RemindBean;
import com.elnoren.reminder.dialog.RemindExitDialog;

/**
 * @ClassName: ExitDialogActivity
 * @Description: 展示提醒对话框的界面
 */

public class ExitDialogActivity extends Activity {
    /* RemindBean */
    private RemindBean remind;


    /**
     * @param savedInstanceState
     * @Title: onCreate
     * @Description: 从Intent获取被提醒的RemindBean，
     * 进入对话框
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取RemindBean类
        remind = getIntent().getParcelableExtra("remind");
        if(remind != null) {
            /* 进入消息提醒的对话框 */
            new RemindExitDialog(this, remind);
        }
        else {
            // Without a reminder there is nothing to show, so the activity closes at once.
            finish();
        }
    }

}
