/*
 * Click handler for a note's right-hand area. It compares the note's creator puid with the view's
 * ownPuid and calls onDynamicBlocked for the user's own note or onDynamicLongPress for anyone
 * else's.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;

import com.elnoren.mobile.group.DynamicDataInfo;
import com.gartetor.util.StringUtils3;

class NoteActionClickListener implements View.OnClickListener {
    final  DynamicShareItemView view;
    final  DynamicDataInfo info;

    NoteActionClickListener(DynamicShareItemView view, DynamicDataInfo info) {
        this.view = view;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // info must hold a note; the view attaches this listener only in its type 2 branch.
        if (StringUtils3.isEqual(info.getNote().getCreaterPuid(), view.ownPuid)) {
            if (view.contentItemListener != null) {
                view.contentItemListener.onDynamicBlocked(info);
            }
        } else {
            if (view.contentItemListener != null) {
                view.contentItemListener.onDynamicLongPress(info);
            }
        }

    }
}
