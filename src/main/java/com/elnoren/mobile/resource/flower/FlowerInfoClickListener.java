/*
 * Forwards taps on the dialog's info view to openIntro, which opens the flower introduction page.
 */
package com.elnoren.mobile.resource.flower;

import android.view.View;

class FlowerInfoClickListener implements View.OnClickListener {
	
	final FlowerDetailDialog2 dialog;
	
	FlowerInfoClickListener(FlowerDetailDialog2 dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.openIntro();
	}

}
