/*
 * Thread that sends one progress position to the video view's PlayCallback. pause only starts it
 * when a callback is set.
 */
package com.elnoren.fanya.aphone.view;

class ProgressReportThread extends Thread {
	final MoocVideoView video;
	final int progress;

	ProgressReportThread(MoocVideoView video, int progress) {
		this.video = video;
		this.progress = progress;
	}

	@Override
	public void run() {
		video.playCallback.onReport(progress);
	}

}
