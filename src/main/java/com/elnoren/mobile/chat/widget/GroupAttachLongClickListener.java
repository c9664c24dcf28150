/*
 * Forwards long presses on a group card to the view's longClickListener when one is set, and
 * always reports the event as consumed.
 */
package com.elnoren.mobile.chat.widget;

import android.view.View;

class GroupAttachLongClickListener implements View.OnLongClickListener {
	final ChatGroupAttachView view;

	GroupAttachLongClickListener(ChatGroupAttachView attachView) {
		view = attachView;
	}

	public boolean onLongClick(View v) {
		if (view.longClickListener != null)
			view.longClickListener.onLongClick();
		return true;
	}
}
