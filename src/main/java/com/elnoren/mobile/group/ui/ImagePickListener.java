/*
 * Handles taps on the selected-image strip: the trailing add tile opens the album picker, and any
 * other tile opens a gallery view of the selection at that tile.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.group.widget.MyHorizontalScrollView;

import java.io.Serializable;

class ImagePickListener implements MyHorizontalScrollView.ItemClickListener {
    final TopicEditFragment owner;

    ImagePickListener(TopicEditFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The add tile follows the images, so its index equals the list size; with 3 images it
        // sits at 3.
        if (position == owner.selectedImages.size()) {
            // touch add btn
            owner.hideKeyboard7();
            owner.focusInputs();
            owner.openAlbum();
        } else {
            Intent mIntent = new Intent();
            mIntent.setClass(owner.activity20, AlbumGalleryActivity.class);
            mIntent.putExtra("selectedBmp", (Serializable) owner.selectedImages);
            mIntent.putExtra("position", position);
            // 65315 is the code TopicEditFragment handles as REQUEST_GALLERY.
            owner.activity20.startActivityForResult(mIntent, 65315);
        }
    }

}
