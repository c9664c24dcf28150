/*
 * Passes every click to the course attachment view's onTargetClick and holds no other state.
 */
package com.elnoren.mobile.chat.widget;

import android.view.View;

class TargetClickListener implements View.OnClickListener {
	final ChatCourseAttachmentView target;

	TargetClickListener(ChatCourseAttachmentView courseView) {
		target = courseView;
	}

	public void onClick(View v) {
		target.onTargetClick();
	}
}
