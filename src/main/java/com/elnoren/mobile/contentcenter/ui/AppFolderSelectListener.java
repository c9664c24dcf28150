/*
 * Handles the folder picked in the move-folder dialog for an app. It marks the app as added and
 * switches its icon to the unadd image at once. It then submits the app through a
 * ChooseMemberCreator, and SubscribeAppTask receives the chosen folder id when that creator
 * finishes.
 */
package com.elnoren.mobile.contentcenter.ui;

import android.view.View;
import android.widget.ImageView;

import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.app.ChooseMemberCreator;
import com.elnoren.mobile.app.cata.AppCache;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ui.MoveFolderDialog;
import com.elnoren.mobile.wenhuatongchuan.R;

class AppFolderSelectListener implements MoveFolderDialog.OnFolderSelectedListener {

	final ResourceAdapter.SubscribeClickListener clickListener;
	final AppInfo app;
	final View iconView;
	final AppCache appManager;

	AppFolderSelectListener(ResourceAdapter.SubscribeClickListener clickListener,
							AppInfo app, View iconView, AppCache appManager) {
		this.clickListener = clickListener;
		this.app = app;
		this.iconView = iconView;
		this.appManager = appManager;
	}

	@Override
	public void onSelectedFolderId(long l, Resource resource) {
		app.setAdded(true);
		((ImageView) iconView).setImageResource(R.drawable.channel_btn_unadd);
		ChooseMemberCreator chooseCreator = new ChooseMemberCreator(iconView.getContext(), appManager);
		chooseCreator.setTaskListener(new SubscribeAppTask(this, l));
		chooseCreator.submit(app);
	}
}
