/*
 * Reports the outcome of an add-person task run for AttentionMemberFragment. The loading view is
 * shown before the task starts. On completion, the returned TDataList either closes the host
 * activity or produces a toast that explains the failure.
 */
package com.elnoren.mobile.contacts.ui;

import android.app.Activity;
import android.view.View;

import com.gartetor.to.TDataList;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

class AddPersonTaskCallback implements TaskCallback {

    final AttentionMemberFragment fragment;

    AddPersonTaskCallback(AttentionMemberFragment contactslistfragment) {

        super();
        fragment = contactslistfragment;
    }

    @Override
    public void onPreExecute() {
        // It is hidden again at the start of onPostExecute, whatever the outcome.
        fragment.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPostExecute(Object obj) {
        fragment.loadingView.setVisibility(View.GONE);
        // A null result only hides the loading view; no toast appears and the activity stays open.
        if (obj == null) {
            return;
        }
        TDataList tdatalist = (TDataList) obj;
        // A result of 1 means success. RESULT_OK lets the caller tell that a
        // person was added.
        if (tdatalist.getResult() == 1) {
            fragment.activity.setResult(Activity.RESULT_OK);
            fragment.activity.finish();
            return;
        }
        String s = tdatalist.getErrorMsg();
        if (StringUtils3.isEmpty(s))
            s = tdatalist.getErrorMsg();
        // When the server sends no error text, a fixed fallback message is shown instead, so the
        // toast is never empty.
        if (StringUtils3.isEmpty(s))
            s = "\u62B1\u6B49\uFF0C\u6DFB\u52A0\u4E2A\u4EBA\u5931\u8D25~~(>_<)~~\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5";
        ToastUtils.show(fragment.activity, s);
    }

    @Override
    public void onUpdateProgress(Object obj) {
    }
}
