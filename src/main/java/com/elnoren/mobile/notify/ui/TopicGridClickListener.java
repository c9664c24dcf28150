/*
 * Handles taps in the image grid. A tap on the cell just past the selected images hides the
 * keyboard and footer panel, and a tap on an image opens AlbumGalleryActivity with the whole list
 * and the tapped index.
 */
package com.elnoren.mobile.notify.ui;

import android.content.Intent;
import android.view.View;

import com.elnoren.mobile.group.ui.AlbumGalleryActivity;
import com.elnoren.mobile.group.widget.TopicGridView;
import com.gartetor.util.CommonUtils2;

import java.io.Serializable;

class TopicGridClickListener implements TopicGridView.OnItemClickListener {
    final CreateNoticeActivity activity;

    TopicGridClickListener(CreateNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View child, int positon) {
        Intent intent = new Intent();
        // A position equal to the image count is the extra cell after the last image; with 3
        // images, positions 0 to 2 open the gallery and 3 takes this branch.
        if (positon == activity.selectedImages.size()) {
            CommonUtils2.hideSoftInput(activity,
                    activity.imageGrid);
            activity.hideFooterPanel();
        } else {
            intent.setClass(activity,
                    AlbumGalleryActivity.class);
            // The Serializable cast throws ClassCastException if the list's runtime class is not
            // Serializable.
            intent.putExtra("selectedBmp",
                    (Serializable) activity.selectedImages);
            intent.putExtra("position", positon);
            // Request code 65315 identifies this launch when its result comes back to the
            // activity.
            activity.startActivityForResult(intent,
                    65315);
        }
    }
}
