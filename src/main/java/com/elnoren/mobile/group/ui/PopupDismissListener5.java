/*
 * Click handler that dismisses its popup window only when it is non-null and showing, so repeated
 * clicks do nothing.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener5 implements View.OnClickListener {

	final GroupFragment owner;
	final PopupWindow window;
	
	PopupDismissListener5(GroupFragment owner,PopupWindow window){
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
