/*
 * Counterpart of PopupOptionOneListener: it closes its popup, then tells GroupFragment to set the
 * public state to 0.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupOptionZeroListener implements View.OnClickListener{

	final GroupFragment owner;
	final PopupWindow window;
	
	PopupOptionZeroListener(GroupFragment owner,PopupWindow window){
		this.owner=owner;
		this.window=window;
	}
	
	@Override
	public void onClick(View v) {
		window.dismiss();
		owner.setPublicState(0);

	}

}
