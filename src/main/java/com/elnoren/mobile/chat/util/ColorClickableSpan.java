/*
 * Clickable span for @-mentions that colors its text and, when tapped, posts an AtSpanClickedEvent
 * on the default EventBus.
 */
package com.elnoren.mobile.chat.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.elnoren.mobile.chat.holder.AtSpanClickedEvent;

import org.greenrobot.eventbus.EventBus;

final class ColorClickableSpan extends ClickableSpan {

	final int color;

	ColorClickableSpan(int color) {
		this.color = color;
	}

	@Override
	public void onClick(View widget) {
		AtSpanClickedEvent clickedEvent=new AtSpanClickedEvent();
		EventBus.getDefault().post(clickedEvent);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// A color of 0 falls back to 0xFF0066CC, so fully transparent black cannot be chosen.
		if (color == 0) {
			ds.setColor(0xFF0066CC);
		} else {
			ds.setColor(color);
		}
	}

}
