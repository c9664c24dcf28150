/*
 * Click handler for a popup entry: it closes the popup window, then passes its group image to the
 * owning fragment's previewAvatar.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.group.GroupImage;

class GroupImageActionListener implements View.OnClickListener {
	final AvatarPickerFragment owner;
	final PopupWindow popupWindow;
	final GroupImage image;
	
	GroupImageActionListener(AvatarPickerFragment fragment, PopupWindow popupwindow, GroupImage groupimage)
	{
		owner = fragment;
		popupWindow = popupwindow;
		image = groupimage;
	}

	@Override
	public void onClick(View view)
	{
		// The popup is dismissed before the preview is started.
		popupWindow.dismiss();
		owner.previewAvatar(image);
	}
}
