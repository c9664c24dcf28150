/*
 * Forwards a tap on the red-packet card's remove button to notifyListeners. It is wired only while
 * the view's status is 1.
 */
package com.elnoren.mobile.chat.widget;

import android.view.View;

class RedPacketOptionsListener implements View.OnClickListener {

	final RedPacketAttachmentView redPacketView;

	RedPacketOptionsListener(RedPacketAttachmentView redPacketView) {
		this.redPacketView = redPacketView;
	}

	@Override
	public void onClick(View v) {
		redPacketView.notifyListeners();
	}

	
}
