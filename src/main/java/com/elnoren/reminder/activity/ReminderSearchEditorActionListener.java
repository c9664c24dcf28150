/*
 * Runs a search when the keyboard's search action fires. It hides the keyboard, shows a toast for
 * blank input, and passes any other input, trimmed, to the activity's search; other editor actions
 * are ignored.
 */
package com.elnoren.reminder.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 事件监听器
 */
class ReminderSearchEditorActionListener implements TextView.OnEditorActionListener {
    final ReminderSearchActivity activity;

    ReminderSearchEditorActionListener(ReminderSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if(i == EditorInfo.IME_ACTION_SEARCH){ // 搜索 Action
            // 隐藏键盘
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);

            // e.g. "  " trims to empty and only shows the toast.
            if(TextUtils.isEmpty(activity.searchEdit.getText().toString().trim())){
                Toast.makeText(activity,"请输入检索词", Toast.LENGTH_SHORT).show();
            }else {
                activity.search(activity.searchEdit.getText().toString().trim());
            }
        }
        // Returns false even after handling, so the action is not reported as consumed.
        return false;
    }
}
