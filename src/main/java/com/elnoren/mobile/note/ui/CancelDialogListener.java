/*
 * Negative-button handler for the delete confirmation in NoteEditFragment; clicking it takes no
 * action, so every selection stays as it was.
 */
package com.elnoren.mobile.note.ui;

import android.content.DialogInterface;

class CancelDialogListener implements android.content.DialogInterface.OnClickListener{
	final NoteEditFragment fragment;
	CancelDialogListener(NoteEditFragment context){
		fragment = context;
	}
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		
	}
	
}
