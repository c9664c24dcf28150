/*
 * Runnable posted by RemarkSaveThread. Unless the activity is already finishing, it hides the
 * progress bar, returns the saved remark with RESULT_OK and closes the screen.
 */
package com.elnoren.mobile.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class RemarkFinishRunnable implements Runnable {

    final RemarkSaveThread task;

    RemarkFinishRunnable(RemarkSaveThread task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (!task.activity.activity.isFinishing()) {
            task.activity.progressBar.setVisibility(View.GONE);
            Intent intent = new Intent();
            // The remark goes into a Bundle under "remark", and that Bundle is stored as the
            // "args" extra, so callers read it in two steps.
            Bundle args = new Bundle();
            args.putString("remark", task.remark);
            intent.putExtra("args", args);
            // setResult must come before finish for the result to reach the caller.
            task.activity.setResult(Activity.RESULT_OK, intent);
            task.activity.activity.finish();
        }
    }
}
