/*
 * Clickable text span that reports a click to the body listener's onRewardClicked, and does
 * nothing while no listener is set.
 */
package com.elnoren.mobile.note.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class ColorClickableSpan extends ClickableSpan {
	final NoteBodyView bodyView;
	final int position;

	ColorClickableSpan(NoteBodyView noteBodyview, int position) {
		this.bodyView = noteBodyview;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if (bodyView.bodyListener != null)
			bodyView.bodyListener.onRewardClicked();
	}

	@Override
	public void updateDrawState(TextPaint textPaint) {
		// super is not called, so the span applies only this fixed color and sets no underline.
		textPaint.setColor(0xff0099ff);
	}
}
