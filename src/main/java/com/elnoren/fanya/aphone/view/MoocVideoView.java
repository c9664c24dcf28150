/*
 * A VideoView that tracks the furthest position reached and, unless the video allows fast-forward,
 * caps seeks at that position. start launches a background thread that raises the furthest
 * position while playing and reports the position to the PlayCallback at the video's report
 * interval. pause interrupts that thread, stores the play time and furthest position on the
 * VideoBean in seconds, and sends one report on a separate thread. The furthest position stays at
 * -1, with tracking off, until a caller sets it through setMaxProgress.
 */
package com.elnoren.fanya.aphone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.VideoView;

import com.elnoren.fanya.common.model.VideoBean;

public class MoocVideoView extends VideoView {
	private VideoBean video;
	public static final int MAX_RETRY = 12;
	private PlayProgressThread progressThread;
	PlayCallback playCallback;
	/**
	 * Furthest position reached, in milliseconds. At -1 tracking is off, since it is only raised
	 * when it is already 0 or more.
	 */
	private int maxProgress = -1;
	/**
	 * Last known position in milliseconds. It stays -1 until a seek or pause sets it.
	 */
	public int curPos = -1;

	public MoocVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Log.d("MoocVideoView",
				"MoocVideoView(Context context, AttributeSet attrs, int defStyle)");
	}

	public MoocVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.d("MoocVideoView", "MoocVideoView(Context context, AttributeSet attrs)");
	}

	public MoocVideoView(Context context) {
		super(context);
		Log.d("MoocVideoView", "MoocVideoView(Context context)");
	}

	public void setPlayCallback(PlayCallback playCallback) {
		this.playCallback = playCallback;
	}

	public VideoBean getVideo() {
		return video;
	}

	public void setVideo(VideoBean video) {
		this.video = video;
	}

	@Override
	public void start() {
		super.start();
		Log.d("MoocVideoView", "start:" + getCurrentPosition() + ";curPos:" + curPos);
		// A thread is started only when none is running. pause clears the field after
		// interrupting, so each start after a pause gets a new thread.
		if (progressThread == null || progressThread.isInterrupted()) {
			progressThread = new PlayProgressThread();
			progressThread.start();
		}
	}

	@Override
	public void seekTo(int msec) {
		Log.d("MoocVideoView", "seekTo:" + msec);
		// Negative targets are clamped to 0 before the cap check.
		if (msec < 0) {
			msec = 0;
		}
		
		// without fast-forward, seeking is capped at the furthest position reached
		if (msec > maxProgress && !video.isFastforward()) {
			curPos = maxProgress;
			super.seekTo(curPos);
			return;
		}

		curPos = msec;
		super.seekTo(curPos);
	}

	@Override
	public void pause() {
		super.pause();

		int pos = getCurrentPosition();
		Log.d("MoocVideoView", "pause:" + pos);
		
		// A position of 0 leaves curPos as it was.
		if (pos > 0) {
			curPos = pos;
		}
		
		// Raises the limit only while tracking is on. Pausing at 65000 ms with the limit at 60000
		// ms makes the limit 65000.
		if (maxProgress >= 0 && pos > maxProgress) {
			maxProgress = curPos;
		}
		
		// Both values are stored in whole seconds, so 65500 ms becomes 65.
		video.setPlayTime(pos / 1000);
		video.setHeadOffset(maxProgress / 1000);
		
		if (playCallback != null) {
			// The report runs on its own thread, so the callback is not invoked on the caller's
			// thread.
			new ProgressReportThread(this, pos).start();
		}
		
		if (progressThread != null && !progressThread.isInterrupted()) {
			progressThread.interrupt();
			progressThread = null;
		}
	}

	public class PlayProgressThread extends Thread {
		public PlayProgressThread() {
			super("PlayProgressThread");
		}

		@Override
		public void run() {
			int times = 0;
			while (true) {
				if (isPlaying()) {
					int currentPos = getCurrentPosition();
					if (currentPos > maxProgress && maxProgress >= 0) {
						maxProgress = currentPos;
					}

					if (playCallback != null) {
						// times grows by 5000 after each sleep whether or not the video is
						// playing. With a 30-second interval, a report is sent once times reaches
						// 30000, after six sleeps.
						if (times >= video.getReportTimeInterval() * 1000) {
							playCallback.onReport(currentPos);
							times = 0;
						}
					}
				}

				try {
					Thread.sleep(5000);
					times += 5000;
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
			}
		}
	}

	public interface PlayCallback {
		public void onReport(int pos);

		public void onSeek(int newPos);
	}

	public int getMaxProgress() {
		return maxProgress;
	}

	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}

	public int getCurPos() {
		return curPos;
	}

	public void setCurPos(int curPos) {
		this.curPos = curPos;
	}
}
