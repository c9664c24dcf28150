/*
 * Positive-button handler of the confirmation. It rechecks the same dismiss flag at click time to
 * choose whether GroupFragment dissolves the group or leaves it.
 */
package com.elnoren.mobile.group.ui;

import android.content.DialogInterface;

class QuitConfirmListener implements DialogInterface.OnClickListener{

	final QuitGroupClickListener owner;
	
	QuitConfirmListener(QuitGroupClickListener owner){
		this.owner=owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(owner.owner.groupAuth!=null && owner.owner.groupAuth.getDismiss()==1){
			owner.owner.dismissGroup();
		}else{
			owner.owner.quitGroup();
		}
	}

}
