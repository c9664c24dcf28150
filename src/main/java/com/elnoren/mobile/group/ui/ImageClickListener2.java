/*
 * Handles taps in the editor's image grid. The trailing add cell hides the keyboard and opens the
 * attach popup, and any other cell opens AlbumGalleryActivity on the selected images, starting at
 * the tapped position.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.group.widget.TopicGridView;

class ImageClickListener2 implements TopicGridView.OnItemClickListener {
    final ForwardToGroupEditorActivity activity;

    ImageClickListener2(ForwardToGroupEditorActivity ForwardToGroupEditorActivity) {
        this.activity = ForwardToGroupEditorActivity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // the cell after the last image is the "add" cell
        if (position == activity.selectedImages.size()) {
            activity.hideKeyboard6();
            activity.showAttachPopup();
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, AlbumGalleryActivity.class);
            intent.putExtra("selectedBmp", activity.selectedImages);
            intent.putExtra("position", position);
            // The gallery's result comes back to the editor's onActivityResult under request code
            // 65315.
            activity.startActivityForResult(intent, 65315);
        }
    }
}
