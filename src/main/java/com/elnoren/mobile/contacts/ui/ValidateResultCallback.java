/*
 * Reports the outcome of a task for ValidateFriendActivity, showing the progress bar while it
 * runs. A result code of 1 then sets RESULT_OK. Any other code shows the error text, or a fixed
 * fallback when that text is empty. The activity finishes in both cases.
 */
package com.elnoren.mobile.contacts.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.gartetor.task.TaskCallback;
import com.gartetor.to.TDataList;
import com.gartetor.util.ToastUtils;

class ValidateResultCallback implements TaskCallback {
    final ValidateFriendActivity owner;

    ValidateResultCallback(ValidateFriendActivity validateFriendActivity) {
        this.owner = validateFriendActivity;
    }

    @Override
    public void onPreExecute() {
        this.owner.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUpdateProgress(Object result) {
    }

    @Override
    public void onPostExecute(Object result) {
        // Set back to 0 once the request is done, which is the state in which the dismiss
        // listeners finish the activity.
        this.owner.selectedGroupIndex = 0;
        this.owner.progressBar.setVisibility(View.GONE);
        TDataList<Void> tDataList = (TDataList) result;
        if (tDataList.getResult() == 1) {
            this.owner.setResult(Activity.RESULT_OK);
        } else {
            String msg = tDataList.getErrorMsg();
            if (TextUtils.isEmpty(msg)) {
                msg = "操作失败";
            }
            ToastUtils.showToast(this.owner, msg);
        }
        this.owner.finish();
    }
}
