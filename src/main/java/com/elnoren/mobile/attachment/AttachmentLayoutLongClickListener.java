/*
 * Passes a long click on a child attachment view to the layout's long-click listener and returns
 * its answer; other views, UnsupportedAttachmentView instances or a null listener return false, so
 * the event is not consumed.
 */
package com.elnoren.mobile.attachment;

import android.view.View;

class AttachmentLayoutLongClickListener implements View.OnLongClickListener {

  final AttachmentViewLayout owner;

  AttachmentLayoutLongClickListener(AttachmentViewLayout owner) {
    this.owner = owner;
  }

  @Override
  public boolean onLongClick(View view) {
    return view instanceof AttachmentView
            && owner.onItemLongClickListener != null
            && !(view instanceof UnsupportedAttachmentView)
            && owner.onItemLongClickListener.onItemLongClick(true, (AttachmentView) view);
  }
}
