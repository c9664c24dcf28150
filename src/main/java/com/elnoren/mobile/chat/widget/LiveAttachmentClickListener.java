/*
 * Forwards a tap on the live card's remove button to the card's notifyListeners. bindData wires it
 * only while status is 1.
 */
package com.elnoren.mobile.chat.widget;

import android.view.View;

class LiveAttachmentClickListener implements View.OnClickListener {

	final LiveAttachmentView view;

	LiveAttachmentClickListener(LiveAttachmentView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.notifyListeners();
	}
	


	



}
