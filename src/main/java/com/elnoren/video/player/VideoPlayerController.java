/*
 * Wraps a Vitamio MediaPlayer with its own playing, paused and stopped state and forwards player
 * callbacks to one Listener. playUrl resets the player and prepares the URL asynchronously.
 * Playback then starts once onPrepared has reported a non-zero duration and onVideoSizeChanged a
 * non-zero size, in either order, unless the controller is paused. While playing, a Handler
 * message repeats every 100 ms to report the position. pause, stop, completion, error and release
 * remove that message.
 */
package com.elnoren.video.player;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.elnoren.video.util.AppLogger;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnBufferingUpdateListener;
import io.vov.vitamio.MediaPlayer.OnCompletionListener;
import io.vov.vitamio.MediaPlayer.OnErrorListener;
import io.vov.vitamio.MediaPlayer.OnInfoListener;
import io.vov.vitamio.MediaPlayer.OnPreparedListener;
import io.vov.vitamio.MediaPlayer.OnSeekCompleteListener;
import io.vov.vitamio.MediaPlayer.OnTimedTextListener;
import io.vov.vitamio.MediaPlayer.OnVideoSizeChangedListener;

public class VideoPlayerController implements OnBufferingUpdateListener, OnCompletionListener, OnErrorListener,
		OnInfoListener, OnPreparedListener, OnSeekCompleteListener, OnTimedTextListener, OnVideoSizeChangedListener {

	public final static String						TAG				= VideoPlayerController.class.getSimpleName();
	public final static int							STATE_PLAYING	= 1;
	public final static int							STATE_PAUSED	= 2;
	public final static int							STATE_STOPPED	= 3;
	public static final int							SCREEN_MODE_OFF	= 1;
	public static final int							SCREEN_MODE_ON	= 2;
	/**
	 * Decides whether the screen stays on during playback; applyScreenOnSetting applies it in
	 * playUrl, play and pause.
	 */
	private int										screenMode		= SCREEN_MODE_ON;
	private MediaPlayer								player;
	private SurfaceHolder							surfaceHolder;
	private int										duration;
	private PlayerHandler							handler;
	/**
	 * The controller's own playback state, separate from the player's; playUrl reads it to choose
	 * between resuming and loading.
	 */
	private int										state			= STATE_STOPPED;
	private int										videoWidth, videoHeight;
	private Listener								playerListener;
	private boolean									hasVideoSize	= false;
	/**
	 * Cleared by resetState; this flag and hasVideoSize must both be true before playback starts
	 * automatically.
	 */
	private boolean									isPrepared		= false;
	/**
	 * Set on each onPrepared that gets past the duration checks; stop and release do not clear it.
	 */
	public MediaPlayer								preparedPlayer;

	public VideoPlayerController(Context context) {
		player = new MediaPlayer(context, true);
		handler = new PlayerHandler();
	}

	public void playUrl(String videoUrl) {
		// A paused or playing controller resumes the current media and ignores videoUrl, so
		// switching to another URL needs stop first.
		if (player != null && (isPaused() || isPlaying())) {
			// 继续播放当前视频
			play();
			return;
		}

		try {
			// A reset failure is ignored so that setup continues.
			player.reset();
		} catch (Exception e) {
		}
		// Clears size and prepared flags so the new media waits for its own onPrepared and
		// onVideoSizeChanged.
		resetState();
		player.setDisplay(surfaceHolder);
		player.setOnBufferingUpdateListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		player.setOnPreparedListener(this);
		player.setOnSeekCompleteListener(this);
		player.setOnVideoSizeChangedListener(this);
		player.setOnTimedTextListener(this);
		player.setOnInfoListener(this);

		applyScreenOnSetting();
		player.setMetaEncoding("UTF-8");

		Log.d("tag", "start");
		// The listeners and display are set again inside the try, before setDataSource; any
		// failure here reaches the listener as onError4.
		try {
			player.setOnBufferingUpdateListener(this);
			player.setOnCompletionListener(this);
			player.setOnErrorListener(this);
			player.setOnInfoListener(this);
			player.setOnPreparedListener(this);
			player.setOnSeekCompleteListener(this);
			player.setOnTimedTextListener(this);
			player.setOnVideoSizeChangedListener(this);
			player.setDisplay(surfaceHolder);
			player.setDataSource(videoUrl);
			applyScreenOnSetting();
			// Returns at once; success arrives later through onPrepared, failure through onError.
			player.prepareAsync();
		} catch (Exception e) {
			AppLogger.error(TAG, "cannot open " + videoUrl);
			if (playerListener != null) {
				playerListener.onError4();
			}
		}
	}

	/**
	 * Starts the player and the progress loop without checking readiness, so it relies on the
	 * media being prepared already.
	 */
	public void play() {
		if (player != null) {
			player.start();
			state = STATE_PLAYING;
			applyScreenOnSetting();
			startProgressUpdates();
			Log.d("tag", "play");
		}
	}

	/**
	 * Reports the position before pausing. getCurrentPosition gives 0 when the player is not
	 * playing, so a second pause reports 0 and leaves state unchanged.
	 */
	public void pause() {
		stopProgressUpdates();
		if (playerListener != null) {
			playerListener.onPause(getCurrentPosition());
		}
		if (player != null && player.isPlaying()) {
			player.pause();
			state = STATE_PAUSED;
			applyScreenOnSetting();
		}
	}

	public void release() {
		// The progress loop stops first so the handler stops polling the player being released.
		stopProgressUpdates();
		if (player != null) {
			player.setScreenOnWhilePlaying(false);
			player.setOnBufferingUpdateListener(null);
			player.setOnCompletionListener(null);
			player.setOnErrorListener(null);
			player.setOnPreparedListener(null);
			player.setOnSeekCompleteListener(null);
			player.setOnTimedTextListener(null);
			player.setOnInfoListener(null);
			player.release();
		}
		resetState();
		state = STATE_STOPPED;
	}

	/**
	 * Errors from seeking in an invalid player state are printed and ignored; completion is not
	 * tracked, since onSeekComplete does nothing.
	 */
	public void seekTo(int position) {
		if (player != null) {
			try {
				player.seekTo(position);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the player to idle and marks the controller stopped, so the next playUrl loads its
	 * URL afresh.
	 */
	public void stop() {
		stopProgressUpdates();
		if (player != null) {
			player.reset();
		}
		resetState();
		state = STATE_STOPPED;
	}

	public boolean isPlaying() {
		return state == STATE_PLAYING;
	}

	public boolean isPaused() {
		return state == STATE_PAUSED;
	}

	private void applyScreenOnSetting() {
		if (screenMode == SCREEN_MODE_ON) {
			player.setScreenOnWhilePlaying(true);
		} else {
			player.setScreenOnWhilePlaying(false);
		}
	}

	private void resetState() {
		videoWidth = 0;
		videoHeight = 0;
		isPrepared = false;
		hasVideoSize = false;
	}

	private boolean isReadyToPlay() {
		return isPrepared && hasVideoSize;
	}

	/**
	 * Called from onPrepared or onVideoSizeChanged, whichever finds both readiness flags set.
	 */
	private void startWhenReady() {
		player.start();
		startProgressUpdates();
		state = STATE_PLAYING;
		Log.d("tag", "play2");
	}

	public void setScreenMode(int screenM) {
		screenMode = screenM;
	}

	public int getScreenMode() {
		return screenMode;
	}

	/**
	 * Stores the holder for the next playUrl and applies it to the current player at once; errors
	 * are ignored.
	 */
	public void setSurfaceHolder(SurfaceHolder holder) {
		try {
			surfaceHolder = holder;
			if (player != null) {
				player.setDisplay(holder);
			}
		} catch (Exception e) {
		}
	}

	public void setPlayerListener(Listener listener) {
		playerListener = listener;
	}

	public int getDuration() {
		return duration;
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	/**
	 * Returns 0 whenever the player is not playing, paused included, and when the read fails.
	 */
	public int getCurrentPosition() {
		int result = 0;
		try {
			if (player != null && player.isPlaying()) {
				result = (int) player.getCurrentPosition();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public MediaPlayer getPlayer() {
		return player;
	}

	public int getState() {
		return state;
	}

	public void addSubtitleSource(String path) {
		player.addTimedTextSource(path);
	}

	public void setSubtitleShown(Boolean b) {
		player.setTimedTextShown(b);
	}

	public interface Listener {
		void onPause(int time);

		void onProgress(int time);

		void onCompletion4();

		void onPrepared4();

		void onError4();

		void onInfo3(int what);

		void onBufferingUpdate4(int percent);

		void onTimedText2(String text);

	}

	private void startProgressUpdates() {
		// Sends the first progress message at once; the handler then reschedules itself every 100
		// ms.
		final Message msg = handler.obtainMessage(PlayerHandler.MSG_PROGRESS);
		handler.sendMessage(msg);
	}

	private void stopProgressUpdates() {
		// Removes every pending progress message, which ends the loop.
		handler.removeMessages(PlayerHandler.MSG_PROGRESS);
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		// A failed duration read, or a duration of 0, leaves isPrepared false and skips
		// onPrepared4, so this media never starts automatically.
		try {
			duration = (int) player.getDuration();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if (duration == 0) {
			return;
		}
		isPrepared = true;
		if (playerListener != null) {
			playerListener.onPrepared4();
		}
		// If onVideoSizeChanged has already reported, say, 1280x720, this call starts playback;
		// otherwise the later size callback does.
		if (isReadyToPlay() && !isPaused()) {
			startWhenReady();
		}
		preparedPlayer = player;
		AppLogger.info(TAG, "onPrepared");
	}

	public MediaPlayer getPreparedPlayer() {
		return preparedPlayer;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// State is left as it was; only the progress loop stops, and true reports the error as
		// handled to the player.
		stopProgressUpdates();
		if (playerListener != null) {
			playerListener.onError4();
		}
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		stopProgressUpdates();
		if (playerListener != null) {
			playerListener.onCompletion4();
		}
		// Marking the controller stopped makes a later playUrl load media again rather than
		// resume.
		state = STATE_STOPPED;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (playerListener != null) {
			playerListener.onBufferingUpdate4(percent);
		}
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {

	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		// Zero sizes are logged and ignored, leaving hasVideoSize false.
		if (width == 0 || height == 0) {
			AppLogger.error(TAG, "invalid video width(" + width + ") or height(" + height + ")");
			return;
		}
		hasVideoSize = true;
		videoWidth = width;
		videoHeight = height;
		if (isReadyToPlay() && !isPaused()) {
			startWhenReady();
		}
		AppLogger.info(TAG, "onVideoSizeChanged");
	}

	/**
	 * Built with the no-argument Handler constructor, so it runs on the Looper of the thread that
	 * made the controller, and progress callbacks arrive there.
	 */
	class PlayerHandler extends Handler {
		public static final int	MSG_PROGRESS	= 1;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_PROGRESS:
					// reports the playback position, then repeats every 100 ms
					int time = getCurrentPosition();
					if (playerListener != null) {
						playerListener.onProgress(time);
					}
					sendMessageDelayed(obtainMessage(MSG_PROGRESS), 100);
					break;
			}
		}
	}

	@Override
	public void onTimedTextUpdate(byte[] pixels, int width, int height) {

	}

	@Override
	public void onTimedText(String text) {
		if (playerListener != null) {
			playerListener.onTimedText2(text);
		}
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (playerListener != null) {
			playerListener.onInfo3(what);
		}
		return true;
	}

	public boolean isBuffering() {
		return player.isBuffering();
	}

}
