/*
 * Click handler that does nothing, used so that taps on the score popup's root are consumed.
 */
package com.elnoren.mobile.group;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	final ScorePopup owner;

	EmptyClickListener(ScorePopup scorePopup) {
		this.owner = scorePopup;
	}

	public void onClick(View v) {
	}
}
