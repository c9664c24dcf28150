/*
 * Reports a long press to the owner's long-click callback if one is set, and returns true either
 * way, so the press is always consumed.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;

class WebPageLongClickListener implements View.OnLongClickListener
{
    final WebPageAttachmentView owner;

    WebPageLongClickListener(WebPageAttachmentView owner)
    {
        this.owner = owner;
    }

    public boolean onLongClick(View v) {

        if (owner.longClickListener != null) {
            owner.longClickListener.onLongClick();
        }
        return true;
    }

}
