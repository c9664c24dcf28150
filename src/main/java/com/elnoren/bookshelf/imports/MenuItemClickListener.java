/*
 * Handles taps on AddBookMenu rows: index 0 opens WifiSendActivity, 1 opens
 * ImportLocalBooksActivity, and 2 launches an implicit intent by action name, each with a slide-in
 * transition. The owner's context is cast to Activity for the transition, so the menu must be
 * created with an Activity.
 */
package com.elnoren.bookshelf.imports;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.bookshelf.wifi.WifiSendActivity;
import com.elnoren.core.ResourceHelper;

class MenuItemClickListener implements AdapterView.OnItemClickListener{
	
	final AddBookMenu owner;
	
	MenuItemClickListener(AddBookMenu froMenu){
		this.owner = froMenu;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int menuIndex, long id) {
		if (menuIndex == 0) {
			// WIFI传书
			Intent wifi = new Intent(owner.context, WifiSendActivity.class);
			owner.context.startActivity(wifi);
			((Activity)owner.context).overridePendingTransition(ResourceHelper.getResId(owner.context, "anim", "slide_in_right"),ResourceHelper.getResId(owner.context, "anim", "scale_out_left"));
		} else if (menuIndex == 1) {
			// 本地导入
			Intent onlineCollect = new Intent(owner.context,
					ImportLocalBooksActivity.class);
			owner.context.startActivity(onlineCollect);
			((Activity)owner.context).overridePendingTransition(ResourceHelper.getResId(owner.context, "anim", "slide_in_right"),ResourceHelper.getResId(owner.context, "anim", "scale_out_left"));
		} else if (menuIndex == 2) {
			// 云盘
			Intent intent = new Intent("com.gartetor.cloud.CloudDisk");
			owner.context.startActivity(intent);
			((Activity)owner.context).overridePendingTransition(ResourceHelper.getResId(owner.context, "anim", "slide_in_right"),ResourceHelper.getResId(owner.context, "anim", "scale_out_left"));
		}
		// Runs for every tap, including indexes with no branch, so the popup closes after any
		// selection.
		owner.dismiss();
	}
}
