/*
 * Forwards a click to the voice popup listener's onVoiceFile, and does nothing while no listener
 * is set.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;

class VoiceFileClickListener implements View.OnClickListener {
	final VoicePopup popup;

	VoiceFileClickListener(VoicePopup voicePopup) {
		this.popup = voicePopup;
	}

	@Override
	public void onClick(View view) {
		if (this.popup.listener != null)
			this.popup.listener.onVoiceFile();
	}
}
