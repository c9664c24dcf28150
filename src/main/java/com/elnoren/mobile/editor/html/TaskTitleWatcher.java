/*
 * Re-enables the editor's submit button on every change and warns when the trimmed title reaches
 * 200 characters.
 */
package com.elnoren.mobile.editor.html;

import android.text.Editable;
import android.text.TextWatcher;

import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

class TaskTitleWatcher implements TextWatcher {
    final TaskEditFragment editor;

    TaskTitleWatcher(TaskEditFragment editor) {
        this.editor = editor;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        editor.setSubmitEnabled(true);
    }

    @Override
    public void afterTextChanged(Editable s) {
        String title = s.toString().trim();
        if (!StringUtils3.isEmpty(title)) {
            // The fragment's length filter stops input at 200 characters, so this fires at that
            // cap; trimming means edge spaces are not counted.
            if (title.length() >= 200) {
                ToastUtils.showToast(this.editor.getActivity(), "标题字数不能超过200字");
            }
        }

    }
}
