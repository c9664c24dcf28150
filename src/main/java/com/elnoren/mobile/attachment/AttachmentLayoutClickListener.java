/*
 * Reports a click on a child attachment view to the layout's item-click listener, passing true
 * first; other views, UnsupportedAttachmentView instances and a null listener are ignored.
 */
package com.elnoren.mobile.attachment;

import android.view.View;

class AttachmentLayoutClickListener implements View.OnClickListener {

  final AttachmentViewLayout owner;

  AttachmentLayoutClickListener(AttachmentViewLayout owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    if (view instanceof AttachmentView
            && owner.onItemClickListener != null
            && !(view instanceof UnsupportedAttachmentView))
      owner.onItemClickListener.onItemClick(true, (AttachmentView) view);
  }
}
