/*
 * Long-press handler that calls the owning group view's longClickListener when one is set and
 * always returns true to consume the event.
 */
package com.elnoren.mobile.group;

import android.view.View;

class GroupLongClickListener implements View.OnLongClickListener {
    @Override
    public boolean onLongClick(View v) {
        if (view.longClickListener != null)
            view.longClickListener.onLongClick();
        return true;
    }

    GroupLongClickListener(GroupAttachmentView outer) {
        view = outer;
    }

    final GroupAttachmentView view;
}
