/*
 * Wraps one android.media.MediaPlayer. open() resets it, attaches the stored surface, registers
 * this object for every player callback and prepares asynchronously. onPrepared then starts
 * playback by itself once a nonzero duration is read. Player events go to a single
 * MediaStateListener, and while playing a ProgressHandler reports the position about every 100 ms.
 * mState mirrors the STATE_ constants and is set by the control methods and callbacks, while
 * mScreenMode decides whether the screen stays on during playback.
 */
package com.elnoren.video.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

public class MediaPlayerHelper implements
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnSeekCompleteListener {

	public static final String TAG = MediaPlayerHelper.class.getSimpleName();

	public static final int STATE_PLAYING = 1;
	public static final int STATE_PAUSED = 2;
	public static final int STATE_STOPPED = 3;

	public static final int SCREEN_OFF = 1;
	public static final int SCREEN_ON = 2;

	private MediaPlayer mMediaPlayer;

	private ProgressHandler mProgressHandler;
	private MediaStateListener mListener;

	/**
	 * Starts equal to SCREEN_ON, so the screen stays on during playback unless setScreenMode
	 * changes it; any other value turns it off.
	 */
	private int mScreenMode = 2;
	/**
	 * Starts as STATE_STOPPED; isPlaying and isPaused compare against this field rather than
	 * asking the player.
	 */
	private int mState = 3;

	private int mDuration;

	private boolean mPrepared = false;

	private SurfaceHolder mSurfaceHolder;

	public MediaPlayerHelper(Context ctx) {
		mMediaPlayer = new MediaPlayer();

		// A no-argument Handler binds to the looper of the constructing thread, so this object
		// must be built on a thread with a Looper, and progress callbacks run there.
		mProgressHandler = new ProgressHandler();
	}

	public void open(String path) {
		// reset returns the player to the idle state, so a new data source can be set even after a
		// previous file was loaded.
		mMediaPlayer.reset();

		mMediaPlayer.setDisplay(mSurfaceHolder);
		mMediaPlayer.setOnBufferingUpdateListener(this);
		mMediaPlayer.setOnCompletionListener(this);
		mMediaPlayer.setOnErrorListener(this);
		mMediaPlayer.setOnPreparedListener(this);
		mMediaPlayer.setOnSeekCompleteListener(this);

		updateScreenOn();
		try {
			// prepareAsync returns at once and playback begins later in onPrepared. A failure here
			// is only printed, so no listener callback reports it.
			mMediaPlayer.setDataSource(path);
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void start() {
		if (mMediaPlayer != null) {
			mMediaPlayer.start();
			mState = STATE_PLAYING;
			updateScreenOn();
			startProgressUpdates();
		}
	}

	public void pause() {
		// The listener is told before the player pauses because getCurrentPosition returns 0
		// unless the player is playing; after pause() it would report 0.
		stopProgressUpdates();
		if (mListener != null) {
			mListener.onPaused(getCurrentPosition());
		}

		// Only a playing player is paused, so mState is unchanged when pause is called while
		// stopped or already paused.
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			mState = STATE_PAUSED;
			updateScreenOn();
		}
	}

	public void stop() {
		stopProgressUpdates();
		if (mMediaPlayer != null) {
			// Listeners are removed before release so no late callback reaches this object after
			// the player is freed.
			mMediaPlayer.setScreenOnWhilePlaying(false);
			mMediaPlayer.setOnBufferingUpdateListener(null);
			mMediaPlayer.setOnCompletionListener(null);
			mMediaPlayer.setOnErrorListener(null);
			mMediaPlayer.setOnPreparedListener(null);
			mMediaPlayer.setOnSeekCompleteListener(null);
			mMediaPlayer.release();
		}
		resetPrepared();
		mState = STATE_STOPPED;
	}

	public void seekTo(int position) {
		if (mMediaPlayer != null) {
			// 设置当前视频播放的位置

			try {
				mMediaPlayer.seekTo(position);

			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	public void reset() {
		stopProgressUpdates();
		if (mMediaPlayer != null) {
			// Unlike stop, the player object is kept for a later open().
			mMediaPlayer.reset();
		}
		resetPrepared();
		mState = STATE_STOPPED;
	}

	public boolean isPlaying() {

		return mState == STATE_PLAYING;
	}

	public boolean isPaused() {

		return mState == STATE_PAUSED;
	}

	/** 按屏幕模式重新设置播放时的屏幕常亮 */
	private void updateScreenOn() {
		if (mScreenMode == SCREEN_ON) {
			mMediaPlayer.setScreenOnWhilePlaying(true);
		} else {
			mMediaPlayer.setScreenOnWhilePlaying(false);
		}
	}

	// 记录是否已经加载完成
	private void resetPrepared() {
		mPrepared = false;
	}

	// 记录是否已经加载完成
	private boolean isPrepared() {
		return mPrepared;
	}

	private void startPlayback() {

		mMediaPlayer.start();
		startProgressUpdates();
		mState = STATE_PLAYING;

	}

	private void startProgressUpdates() {
		// Each call starts a new self-rescheduling chain; stopProgressUpdates removes all pending
		// MSG_PROGRESS messages and so ends every chain.
		Message msg = mProgressHandler
				.obtainMessage(ProgressHandler.MSG_PROGRESS);

		mProgressHandler.sendMessage(msg);
	}

	private void stopProgressUpdates() {
		mProgressHandler.removeMessages(ProgressHandler.MSG_PROGRESS);
	}

	// 当视频准备完成的时候回调
	@Override
	public void onPrepared(MediaPlayer mp) {

		// If getDuration fails, the method returns without marking the player prepared or
		// notifying the listener.
		try {
			mDuration = mp.getDuration();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// A duration of 0 is treated as not ready: nothing is reported and playback does not
		// start.
		if (mDuration != 0) {

			mPrepared = true;

			if (mListener != null)
				mListener.onPrepared3();

			// mPrepared was just set, so playback starts right after the listener's onPrepared3.
			if (isPrepared()) {

				startPlayback();
			}
		}

	}

	/**
	 * Returning true tells MediaPlayer the error was handled, so it does not go on to call
	 * onCompletion.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		stopProgressUpdates();
		if (mListener != null)
			mListener.onError3();
		return true;
	}

	// 当播放完成的时候回调
	@Override
	public void onCompletion(MediaPlayer mp) {

		stopProgressUpdates();

		if (mListener != null) {
			mListener.onCompletion3();
		}

		mState = STATE_STOPPED;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (mListener != null)
			mListener.onBufferingUpdate3(percent);
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		// A seek leaves a paused state alone; only a player that is playing afterward is marked
		// STATE_PLAYING.
		if (mp.isPlaying()) {
			mState = STATE_PLAYING;
		}
	}

	/**
	 * Takes effect at the next updateScreenOn, which runs in open(), start() and a successful
	 * pause(), not immediately.
	 */
	public void setScreenMode(int screenMode) {
		mScreenMode = screenMode;
	}

	public int getScreenMode() {
		return mScreenMode;
	}

	/**
	 * 获取当前播放位置
	 * 
	 * */
	public int getCurrentPosition() {
		// Returns 0 whenever the player is not playing, paused included.
		int progress = 0;
		try {
			if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
				progress = mMediaPlayer.getCurrentPosition();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return progress;
	}

	public int getState() {
		return mState;
	}

	/**
	 * The holder is also kept so the next open() reapplies it after reset.
	 */
	public void setDisplay(SurfaceHolder holder) {
		mSurfaceHolder = holder;
		if (mMediaPlayer != null) {
			mMediaPlayer.setDisplay(holder);
		}
	}

	public void setListener(MediaStateListener listener) {
		mListener = listener;
	}

	public int getDuration() {
		return mDuration;
	}

	/**
	 * 定时回调视频的播放进度
	 * 
	 * */
	class ProgressHandler extends Handler {

		/**
		 * Each MSG_PROGRESS reports the position and posts the next message 100 ms later, so
		 * updates continue until stopProgressUpdates removes the pending one.
		 */
		public static final int MSG_PROGRESS = 1;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS:
				int progress = getCurrentPosition();

				if (mListener != null)
					mListener.onProgress(progress);
				// 每隔100毫秒获取一次视频播放进度
				sendMessageDelayed(obtainMessage(MSG_PROGRESS), 100);
				break;
			}
		}
	}

	public static interface MediaStateListener {
		public void onError3();

		public void onCompletion3();

		public void onBufferingUpdate3(int percent);

		public void onProgress(int progress);

		public void onPrepared3();

		public void onPaused(int position);
	}
}
