/*
 * Shows a finished flower bitmap in its task's petal view, skipping the update if the bitmap is
 * null or already recycled.
 */
package com.elnoren.fanya.flower;

import android.graphics.Bitmap;

class PetalImageUpdater implements Runnable {

	final PetalRenderTask task;
	final Bitmap bitmap;

	PetalImageUpdater(PetalRenderTask task, Bitmap bitmap) {
		this.task = task;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		if (bitmap != null && !bitmap.isRecycled()) {
			task.petal.setImageBitmap(bitmap);
		}
	}

}
