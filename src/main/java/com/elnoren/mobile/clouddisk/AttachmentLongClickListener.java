/*
 * Forwards long presses on an attachment card to the owning view's optional longClickListener.
 */
package com.elnoren.mobile.clouddisk;

import android.view.View;

class AttachmentLongClickListener implements View.OnLongClickListener {
    final CloudDiskAttachmentView view;

    AttachmentLongClickListener(CloudDiskAttachmentView view) {
        this.view = view;
    }

    @Override
    public boolean onLongClick(View v) {
        if(view.longClickListener != null){
            view.longClickListener.onLongClick();
        }
        // Always consumes the press, even with no listener set, so no click follows it.
        return true;
    }
}
