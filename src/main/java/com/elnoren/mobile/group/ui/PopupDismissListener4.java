/*
 * Click handler whose only action is to dismiss the given popup window.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener4 implements View.OnClickListener {
	final AvatarPickerFragment owner;
	final PopupWindow popupWindow;
	
	PopupDismissListener4(AvatarPickerFragment fragment, PopupWindow popupwindow)
	{
		owner = fragment;
		popupWindow = popupwindow;
	}

	@Override
	public void onClick(View view)
	{
		popupWindow.dismiss();
	}
}
