/*
 * Long-pressing an image in the editor grid opens the delete popup for that position.
 */
package com.elnoren.mobile.forward;

import android.view.View;

import com.elnoren.mobile.group.widget.TopicGridView;

class TopicLongClickListener implements TopicGridView.OnItemLongClickListener {
    final ForwardEditActivity owner;

    TopicLongClickListener(ForwardEditActivity owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        owner.showDeletePopup(view, position);
        // Returning true reports the long press as handled.
        return true;
    }
}
