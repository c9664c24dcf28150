/*
 * Runs on a background thread, draws the flower through ViewMoocPetal.drawFlower, then posts a
 * PetalImageUpdater to the view's handler whenever a bitmap was produced.
 */
package com.elnoren.fanya.flower;

import android.graphics.Bitmap;

class PetalRenderTask implements Runnable {

	final ViewMoocPetal petal;
	final int size;
	final float[] scales;
	final int[] resIds;
	
	PetalRenderTask(ViewMoocPetal petal, int size, float[] scales, int[] resIds) {
		this.petal = petal;
		this.size = size;
		this.scales = scales;
		this.resIds = resIds;
	}

	@Override
	public void run() {
		Bitmap bmp = petal.drawFlower(size, scales, resIds);
		if (bmp != null) {
			petal.handler.post(new PetalImageUpdater(this,bmp));
		}
	}
}
