/*
 * Text watcher for the link activity's title field; it shows a toast once the text reaches 50
 * characters and logs the length on every change.
 */
package com.elnoren.mobile.note.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.gartetor.util.ToastUtils;

/**
 * 输入限制
 */
class TitleLengthWatcher implements TextWatcher {

    final NoteLinkerActivity activity;

    TitleLengthWatcher(NoteLinkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int length = s.toString().length();
        // The check only warns and never cuts the text, so at 50 or more characters each further
        // change shows the toast again.
        if (length >= 50) {
            ToastUtils.showText(activity, "标题限制在50字内");
        }
        Log.e(getClass().getName(), "标题限制：" + length);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
