/*
 * Applies the original-upload checkbox state to every currently selected image in
 * AlbumPreviewActivity, then updates the size text for the page being shown.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.gartetor.common.ImageItem;

class AlbumOriginalCheckListener implements View.OnClickListener {

    final AlbumPreviewActivity activity;

    AlbumOriginalCheckListener(AlbumPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        boolean checked = activity.originalCheckBox.isChecked();
        for (ImageItem imageItem : activity.selectedImages) {
            imageItem.setUploadOriginal(checked);
        }
        activity.originalChecked = checked;
        // Flags that the choice changed, besides storing the new checked value.
        activity.chooseChanged = true;

        // When checked, shows the original size for the current pager position; when unchecked,
        // restores the default label.
        if (checked) {
            activity.showOriginalSize(activity.viewPager.getCurrentItem());
        } else {
            activity.resetOriginalText();
        }
    }
}
