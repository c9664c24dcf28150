/*
 * Syncs the album picker's original-image choice with its checkbox: it passes the state to
 * setUploadOriginalAll, updates the checkbox label, and stores the state in uploadOriginal last.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class OriginalImageCheckListener implements View.OnClickListener {
    final AlbumPickerFragment owner;
    OriginalImageCheckListener(AlbumPickerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        boolean isChecked = owner.originalCheckBox.isChecked();
        owner.setUploadOriginalAll(isChecked);
        if (isChecked) {
            long fileSize = owner.calculateOriginalSize();
            // A negative size leaves the label unchanged; zero or more is shown in brackets after
            // the label.
            if (fileSize >= 0) {
                String fileSizeStr = ImageViewerFragment.formatFileSize(fileSize);
                owner.originalCheckBox.setText("原图(" + fileSizeStr + ")");
            }
        } else {
            owner.originalCheckBox.setText("原图");
        }
        owner.uploadOriginal = isChecked;
    }
}
