/*
 * Adapter callback that keeps AlbumPickerFragment's selectedImages list and selectedCount in step
 * with checkbox taps, enforces maxSelectCount, and passes item and camera taps to the fragment.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.CheckBox;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.ImageItem;
import com.gartetor.util.ToastUtils;

class ImagePickerCallback implements ImageGridAdapter.SelectionListener {
    final AlbumPickerFragment fragment;

    ImagePickerCallback(AlbumPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectChanged(CheckBox checkBox, View maskView, int position, boolean select) {
        String format;
        // Deselection always passes. Selection passes only below the limit. Example: with
        // maxSelectCount 9 and 9 already selected, selecting shows the limit toast and unticks the
        // checkbox.
        if (this.fragment.selectedImages.size() < this.fragment.maxSelectCount || !select) {
            ImageItem item = this.fragment.displayImages.get(position);
            if (select) {
                // An item that is already selected is skipped, so the list has no duplicates and
                // the count is not incremented twice.
                if (this.fragment.findSelected(item) == null) {
                    // The fragment's upload-original choice is copied onto the item only when
                    // canChooseOriginal is 1.
                    if (this.fragment.canChooseOriginal == 1) {
                        item.setUploadOriginal(this.fragment.uploadOriginal);
                    }
                    this.fragment.selectedImages.add(item);
                    this.fragment.selectedCount++;
                }
            } else {
                ImageItem selectedItem = this.fragment.findSelected(item);
                if (selectedItem != null) {
                    this.fragment.selectedImages.remove(selectedItem);
                    this.fragment.selectedCount--;
                }
                maskView.setVisibility(View.GONE);
            }
            // Runs after both selecting and deselecting, so the confirm control reflects the new
            // count.
            this.fragment.updateConfirmState();
            return;
        }
        // Over-limit path: the message is formatted with the maximum count, and the checkbox and
        // mask are reset.
        format = String.format(this.fragment.getString(R.string.choose_pic_max_count), new Object[]{Integer.valueOf(this.fragment.maxSelectCount)});
        ToastUtils.showText(this.fragment.activity, format);
        checkBox.setChecked(false);
        maskView.setVisibility(View.GONE);
    }

    @Override
    public boolean isSelected(ImageItem item) {
        return this.fragment.findSelected(item) != null;
    }

    @Override
    public void onItemClick(int position) {
        this.fragment.selectFolder(position);
    }

    @Override
    public void onCameraClick() {
        String format;
        // The camera is blocked at the same limit with the same message, so a photo cannot push
        // the selection past the maximum.
        if (this.fragment.selectedImages.size() >= this.fragment.maxSelectCount) {
            format = String.format(this.fragment.getString(R.string.choose_pic_max_count), new Object[]{Integer.valueOf(this.fragment.maxSelectCount)});
            ToastUtils.showText(this.fragment.activity, format);
            return;
        }
        this.fragment.openCamera();
    }
}
