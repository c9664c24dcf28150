/*
 * Negative-button handler of the quit or dismiss confirmation. It closes the CustomerDialog given
 * at construction rather than the interface passed to onClick.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomerDialog;

class QuitCancelListener implements DialogInterface.OnClickListener{
	final QuitGroupClickListener owner;
	final CustomerDialog dialog;
	
	QuitCancelListener(QuitGroupClickListener owner,CustomerDialog dialog){
		this.owner=owner;
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.dismiss();
	}
	
}
