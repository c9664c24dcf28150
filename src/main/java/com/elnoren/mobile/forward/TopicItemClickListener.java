/*
 * Tapping an image in the editor grid hides the soft keyboard over the content field, then opens
 * the album gallery on the images list at the tapped position.
 */
package com.elnoren.mobile.forward;

import android.view.View;

import com.elnoren.mobile.group.widget.TopicGridView;
import com.gartetor.util.CommonUtils2;

class TopicItemClickListener implements TopicGridView.OnItemClickListener {
    final ForwardEditActivity owner;

    TopicItemClickListener(ForwardEditActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View view, int position) {
        CommonUtils2.hideSoftKeyboard(owner, owner.contentEditText);
        owner.openAlbumGallery(owner.images, position);
    }
}
