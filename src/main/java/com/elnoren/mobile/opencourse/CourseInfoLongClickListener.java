/*
 * Long-press handler for CourseInfoAttachmentView that forwards to the view's longClickListener
 * field when one is set.
 */
package com.elnoren.mobile.opencourse;

import android.view.View;

class CourseInfoLongClickListener implements View.OnLongClickListener{
final CourseInfoAttachmentView view;
	
	CourseInfoLongClickListener(final CourseInfoAttachmentView view){
		this.view = view;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnLongClickListener#onLongClick(android.view.View)
	 */
	@Override
	public boolean onLongClick(View v) {
		if (view.longClickListener != null) {
			view.longClickListener.onLongClick();
		}
		// It returns true even with no listener, so the long press is always consumed and no click
		// follows it.
		return true;
	}
}
