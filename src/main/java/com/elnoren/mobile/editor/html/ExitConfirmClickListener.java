/*
 * Sure-button handler for the discard dialog shown by ExitConfirmTask; pressing it clears
 * exitRequested through the task's editor reference.
 */
package com.elnoren.mobile.editor.html;

import android.content.DialogInterface;

class ExitConfirmClickListener implements DialogInterface.OnClickListener {
    
    final ExitConfirmTask task;
    
    ExitConfirmClickListener(ExitConfirmTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.editor.exitRequested = false;
    }
    
}
