/*
 * Removes one picked image from ShareToChatAddDialog when its row is clicked. The row view leaves
 * the container and the item leaves the shared selection list. The dialog's count is reset to the
 * list's new size, and the scroll strip is hidden once that count reaches zero.
 */
package com.elnoren.mobile.widget;

import android.view.View;

import com.gartetor.common.ImageItem;

class ItemRemoveListener implements View.OnClickListener {
    private View itemView;
    private ImageItem item;
    final ShareToChatAddDialog owner;

    ItemRemoveListener(ShareToChatAddDialog owner, View itemView, ImageItem item) {
        this.owner = owner;
        this.itemView = itemView;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        owner.imageContainer.removeView(itemView);
        owner.selectedImages.remove(item);
        owner.selectedCount = owner.selectedImages.size();
        if (owner.selectedCount <= 0) {
            owner.imageScrollView.setVisibility(View.GONE);
        }
    }
}
