/*
 * Reads the system clipboard's current text and stores it as a string in the activity's
 * clipboardText field, for the activity to use once this runnable has run.
 */
package com.elnoren.mobile.note.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;

/**
 * 获取剪贴板中的内容
 */
class ClipboardPasteRunnable implements Runnable {

    final NoteLinkerActivity activity;

    ClipboardPasteRunnable(NoteLinkerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ClipboardManager clipboardManager = (ClipboardManager) activity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) {
            Log.e("cp", "clipboardManager==null");

        }
        // When the clipboard holds no text, clipboardText keeps its earlier value, so an empty
        // clipboard never clears it.
        if (clipboardManager.getText() != null) {
            activity.clipboardText = clipboardManager
                    .getText().toString();// 取新数据
        }

    }
}
