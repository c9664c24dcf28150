/*
 * Passes a long press to the image view's item listener with its image and position and returns
 * that answer; with no listener it returns false, so the event is not consumed.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener
{
    final NoteImageView host;

    ItemLongClickListener(NoteImageView host)
    {
        this.host = host;
    }

	@Override
	public boolean onLongClick(View v) {
		return host.itemListener != null ?
				(host.itemListener.onImageLongPress(host.noteImage, host.position)) : false;
	}

}
