/*
 * Closes a chain of nested activities for CLIENT_EXIT_LEVEL. exitByLevel finishes the current
 * activity and stores in the static currentLevel how many more should close. onActivityResult, on
 * RESULT_OK for request code 20565, decrements that count and finishes its activity too.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.main.ui.MainTabActivity;
import com.gartetor.ui.WebClient;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;

import org.json.JSONObject;

/**
 * 退出当前窗口
 */
public class ExitLevelProtocol extends BaseJsProtocalExecutor {
    private Activity activity4;
    /**
     * Static, so the count is shared by every instance and carries from one activity's protocol to
     * the next.
     */
    private static int currentLevel = 0;

    public ExitLevelProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        this.activity4 = activity;
        this.clientName = "CLIENT_EXIT_LEVEL";
    }

    @Override
    public void handle(String params) {
        exitByLevel(params);
    }

    public void exitByLevel(String params) {
        // A destroyed activity or a MainTabActivity is never closed by this command.
        if (CommonUtils2.isActivityDestroyed(activity4) || activity4 instanceof MainTabActivity) {
            return;
        }
        try {
            int level = 0;
            if (!StringUtils3.isEmpty(params)) {
                JSONObject jsonObject = new JSONObject(params);
                // Empty params or no level key give 0, which closes only this activity and resets
                // the counter.
                level = jsonObject.optInt("level", 0);
            }
            // A level above 1 sets RESULT_OK so the parent also closes; level 3 stores 2 here.
            if (level > 1) {
                currentLevel = --level;
                activity4.setResult(Activity.RESULT_OK);
                activity4.finish();
            } else {
                currentLevel = 0;
                activity4.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An error resets the counter so no parent keeps closing, and this activity still
            // finishes.
            currentLevel = 0;
            activity4.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 20565 || resultCode != Activity.RESULT_OK) {
            return;
        }
        // Trace for level 3: the first parent sees 2 and stores 1, the next stores 0, and the one
        // after sees 0 and stays open, so three activities close in all.
        if (currentLevel > 0) {
            currentLevel--;
            activity4.setResult(Activity.RESULT_OK);
            activity4.finish();
        }
    }
}
