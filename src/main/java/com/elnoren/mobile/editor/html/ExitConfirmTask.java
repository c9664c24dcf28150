/*
 * Decides how leaving the editor proceeds: when sendState is "false" it clears exitRequested at
 * once; otherwise it shows a dialog asking whether to abandon the edit. The dialog's Sure button
 * clears the flag, and its Cancel button leaves it set.
 */
package com.elnoren.mobile.editor.html;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.wenhuatongchuan.R;

class ExitConfirmTask implements Runnable {
    
    final HtmlEditorFragment editor;
    
    ExitConfirmTask(HtmlEditorFragment editor) {
        this.editor = editor;
    }
    
    @Override
    public void run() {
    	// sendState must not be null here, or equals throws.
    	if(editor.sendState.equals("false")){
    		editor.exitRequested = false;
    	}else{
    		new CustomerDialog(editor.activity).setMessage("您真的要放弃此次编辑吗？")
	        .setNegativeButton(editor.getString(R.string.Timeline_code_Cancel), null)
	        .setPositiveButton(editor.getString(R.string.Timeline_code_Sure), new ExitConfirmClickListener(this)).show();
    	}
    }
    
}
