/*
 * Click handler that closes the given popup window; a null or already hidden window is left alone.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupCancelListener implements View.OnClickListener {

	final GroupFragment owner;
	final PopupWindow window;
	
	PopupCancelListener(GroupFragment owner,PopupWindow window){
		this.owner=owner;
		this.window=window;
	}
	
	@Override
	public void onClick(View v) {
		if (null != window && window.isShowing()){
			window.dismiss();
		}
	}

}
