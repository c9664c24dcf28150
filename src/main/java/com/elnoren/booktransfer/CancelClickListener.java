/*
 * Forwards a cancel-button click to its ProgressItemView, which picks send or accept cancellation
 * by direction.
 */
package com.elnoren.booktransfer;

import android.view.View;

/**
 * 取消按钮按下监听.
 */
class CancelClickListener implements View.OnClickListener {
	final ProgressItemView item;
	CancelClickListener(ProgressItemView view) {
		item = view;
	}
	@Override
	public void onClick(View v) {
		item.cancelTransfer();
	}

}
