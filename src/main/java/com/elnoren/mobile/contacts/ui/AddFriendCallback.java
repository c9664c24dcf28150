/*
 * Reports the result of a contact-remark update started from ValidateFriendActivity's add
 * confirmation. It shows the activity's progress bar while the task runs, then either sets the
 * activity result or shows an error toast, and finishes the activity in both cases.
 */
package com.elnoren.mobile.contacts.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.gartetor.task.TaskCallback;
import com.gartetor.to.TData;
import com.gartetor.util.ToastUtils;

class AddFriendCallback implements TaskCallback {
    final ConfirmAddClickListener owner;

    AddFriendCallback(ConfirmAddClickListener confirmAddClickListener) {
        this.owner = confirmAddClickListener;
    }

    @Override
    public void onPreExecute() {
        this.owner.owner.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUpdateProgress(Object result) {
    }

    @Override
    public void onPostExecute(Object result) {
        // Set back to 0 before finishing, which is the value at which the activity's dismiss
        // listeners treat no request as running.
        this.owner.owner.selectedGroupIndex = 0;
        this.owner.owner.progressBar.setVisibility(View.GONE);
        TData<Void> tData = (TData) result;
        // A result code of 1 means success. Any other code shows the error message, or a fixed
        // fallback text when that message is null or empty.
        if (tData.getResult() == 1) {
            this.owner.owner.setResult(Activity.RESULT_OK);
        } else {
            String msg = tData.getErrorMsg();
            if (TextUtils.isEmpty(msg)) {
                msg = "操作失败";
            }
            ToastUtils.showToast(this.owner.owner, msg);
        }
        this.owner.owner.finish();
    }
}
