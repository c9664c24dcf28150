/*
 * Dismisses the voice popup's window on any click of the view it is attached to; VoicePopup binds
 * it to the cancel entry.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissClickListener2 implements View.OnClickListener {
	final VoicePopup popup;
	final PopupWindow popupWindow;

	PopupDismissClickListener2(VoicePopup voicePopup, PopupWindow popupWindow) {
		this.popup = voicePopup;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View view) {
		popupWindow.dismiss();
	}
}
