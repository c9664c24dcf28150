/*
 * Delegates to the parent's a(Canvas) and then calls postInvalidate on the owning BufferedSeekBar,
 * which may be done from any thread.
 */
package com.elnoren.mobile.widget;

import android.graphics.Canvas;

class BufferedSeekBarDrawer extends com.gartetor.widget.spinkit.c.f {
	final BufferedSeekBar seekBar;

	BufferedSeekBarDrawer(BufferedSeekBar seekBar) {
		this.seekBar = seekBar;
	}

	@Override
	public void a(Canvas canvas) {
		super.a(canvas);
		seekBar.postInvalidate();
	}
};
