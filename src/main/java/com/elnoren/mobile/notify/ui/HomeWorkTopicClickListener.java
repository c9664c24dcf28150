/*
 * Handles taps on the image grid of CreateHomeWorkActivity. A tap on the slot just past the last
 * selected image hides the keyboard and opens the add menu. A tap on an existing image opens
 * AlbumGalleryActivity with the whole selection and the tapped index, under request code 65315.
 */
package com.elnoren.mobile.notify.ui;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.group.ui.AlbumGalleryActivity;
import com.elnoren.mobile.group.widget.TopicGridView;
import com.gartetor.util.CommonUtils2;

import java.io.Serializable;

/**
 * 图片点击监听
 * 
 */
class HomeWorkTopicClickListener implements TopicGridView.OnItemClickListener {
	final CreateHomeWorkActivity activity;

	HomeWorkTopicClickListener(CreateHomeWorkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View parent, int position) {
		Intent openEditor = new Intent();
		// With 3 images selected, positions 0 to 2 are images and position 3 is the trailing add
		// slot.
		if (position == this.activity.selectedImages.size()) {
			CommonUtils2.hideSoftKeyboard(this.activity, this.activity.imageGrid);
			this.activity.toggleAddMenu(true);
		} else {
			openEditor.setClass(this.activity, AlbumGalleryActivity.class);
			openEditor.putExtra("selectedBmp", (Serializable) this.activity.selectedImages);
			openEditor.putExtra("position", position);// 当前点击的图片
			this.activity.startActivityForResult(openEditor, 65315);// 进入相册
		}
	}
}
