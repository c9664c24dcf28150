/*
 * Timer task that shows the soft keyboard for the editor's title field in its activity.
 */
package com.elnoren.mobile.editor.html;

import com.gartetor.util.CommonUtils2;

import java.util.TimerTask;

class AutoSaveTask extends TimerTask {
    final TaskEditFragment editor;

    AutoSaveTask(TaskEditFragment taskEditFragment) {
        super();
        editor = taskEditFragment;
    }

    @Override
    public void run() {
        CommonUtils2.showSoftKeyboard(editor.activity, editor.titleEdit);
    }
}
