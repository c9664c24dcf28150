/*
 * Controls a Vitamio MediaPlayer through a command queue. start, play, pause, reset and stop
 * append Command objects under the mCmdQueue lock and set mState at once, while a CommandThread
 * drains the queue in order and exits when it is empty. Each start builds a fresh VideoPlayer,
 * releases the previous one and prepares synchronously on that thread. Player callbacks from
 * PlayerListener and position polling by ProgressTask become EventHandler messages, so
 * PlaybackCallback runs on the looper thread that created the controller. Wake and Wi-Fi locks are
 * taken when playback starts and released on pause, stop and reset.
 */
package com.elnoren.video.player;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.SurfaceHolder;

import com.elnoren.video.util.AppLogger;

import io.vov.vitamio.MediaPlayer;

import java.util.LinkedList;

/**
 * 音频，视频播放控制器, 通过命令队列按顺序执行播放操作
 */

public class PlaybackController {
	private static final String TAG = PlaybackController.class.getSimpleName();

	public static final String LOG_TAG = PlaybackController.class.getSimpleName();

	public static final int START_CMD = 1;

	public static final int PLAY_CMD = 2;

	private static final int CMD_OPEN = 1;

	private static final int CMD_START_PLAYBACK = 2;

	private static final int CMD_PAUSE = 3;

	private static final int CMD_STOP = 4;

	private static final int CMD_SEEK = 5;

	private static final int CMD_RESET = 6;

	private PowerManager.WakeLock mWakeLock;

	private WifiManager.WifiLock mWifiLock;

	/**
	 * Mode 2 keeps the screen on while playing; any other value turns it off in updateScreenOn.
	 */
	private int mWakeMode = 2;

	private VideoPlayer mPlayer;

	private final LinkedList<Command> mCmdQueue = new LinkedList<Command>();

	private CommandThread mPlayThread;

	/**
	 * Value 1 is set by start, 2 by play and startVideo (isPlaying), 3 by pause (isPaused), and 4
	 * by stop, reset and initially; public methods set it when queuing, before the command runs.
	 */
	private int mState = 4;

	private SurfaceHolder mSurfaceHolder;

	private int mDuration;

	private int mVideoWidth;

	private int mVideoHeight;

	private boolean mSeeking = false;

	private PlaybackCallback mListener;

	private ProgressTask mProgressTask;

	/**
	 * Created in the field initializer, so it binds to the looper of the thread constructing the
	 * controller, which must have one.
	 */
	private EventHandler mHandler = new EventHandler();

	public PlaybackController(Context context) {
	}

	private void startVideo(Command cmd) {
		Log.i(TAG, "startVideo");

		VideoPlayer player = new VideoPlayer(cmd.context);
		player.setDisplay(mSurfaceHolder);
		// Screen-on is first tied to having a surface, but wake mode 2 then forces it on.
		player.setScreenOnWhilePlaying(mSurfaceHolder != null);
		PlayerListener listener = new PlayerListener();
		player.setListener(listener);
		player.setOnBufferingUpdateListener(listener);
		player.setOnCompletionListener(listener);
		player.setOnErrorListener(listener);
		player.setOnPreparedListener(listener);
		player.setOnSeekCompleteListener(listener);
		player.setOnInfoListener(listener);

		if (mWakeMode == 2) {
			player.setScreenOnWhilePlaying(true);
		}
		try {
			if (mPlayer != null) {
				mPlayer.release();
			}
			// mPlayer is replaced before prepare, so from here calls such as seekTo on other
			// threads act on the new player.
			mPlayer = player;
			mState = 2;
			player.setDataSource(cmd.path);
			// prepare blocks the command thread until the source is ready, so commands queued
			// meanwhile wait behind it.
			player.prepare();
			player.start();
			acquireWakeLocks();
		} catch (Exception e) {
			Log.e(LOG_TAG, "startVideo [" + cmd.path
					+ "] error:" + e.toString());
			// A failure goes through the same listener as player errors, so the callback gets
			// onError2 on the handler thread.
			player.getListener().onError(player, -1, -1);
		}
	}

	public void start(Context context, String path, boolean looping, int stream) {
		Log.i(TAG, "start-----------------");

		Command cmd = new Command();
		cmd.code = START_CMD;
		cmd.context = context;
		cmd.path = path;
		cmd.looping = looping;
		cmd.stream = stream;
		// The enqueue and the state change happen together under the lock, so stop() sees a
		// consistent queue and state.
		synchronized (mCmdQueue) {
			enqueue(cmd);
			mState = 1;
		}
	}

	public void play() {
		Log.i(TAG, "play------------------");

		Command cmd = new Command();
		cmd.code = PLAY_CMD;
		synchronized (mCmdQueue) {
			enqueue(cmd);
			mState = 2;
		}
	}

	public void pause() {
		Log.i(TAG, "pause-----------------");

		Command cmd = new Command();
		cmd.code = CMD_PAUSE;
		synchronized (mCmdQueue) {
			enqueue(cmd);
			mState = 3;
		}
	}

	public void reset() {
		Log.i(TAG, "reset-----------------");

		Command cmd = new Command();
		cmd.code = CMD_RESET;
		synchronized (mCmdQueue) {
			enqueue(cmd);
			mState = 4;
		}
	}

	/**
	 * Clearing the queue drops any pending start, play or pause. A stop is queued only if the
	 * controller is not already stopped or a player still exists.
	 */
	public void stop() {
		Log.i(TAG, "stop");
		synchronized (mCmdQueue) {
			mCmdQueue.clear();
			// Example: once a queued CMD_STOP has run, mState is 4 and mPlayer is null, so another
			// stop queues nothing.
			if (mState != 4 || mPlayer != null) {
				Command cmd = new Command();
				cmd.code = CMD_STOP;
				enqueue(cmd);
				mState = 4;
			}
		}
	}

	public void seekTo(int position) {
		Log.i(TAG, "seekTo------------------");

		// Seeks run directly on the caller's thread instead of through the queue; an
		// IllegalStateException is reported as onError2.
		if (mPlayer != null) {
			try {
				mPlayer.seekTo(position);
			} catch (IllegalStateException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(EventHandler.MSG_ERROR);
			}
		}
	}

	private void startProgressTimer(int delay) {
		// The previous task is only flagged as cancelled; its next run sees the flag and does not
		// repost itself.
		releaseProgressTimer();
		AppLogger.log(TAG, "setProgressTimer");
		mProgressTask = new ProgressTask();
		if (delay > 0)
			mHandler.postDelayed(mProgressTask, delay);
		else
			mHandler.post(mProgressTask);
	}

	private void releaseProgressTimer() {
		AppLogger.log(TAG, "releaseProgressTimer");
		if (mProgressTask != null) {
			mProgressTask.cancel();
		}
	}

	public void setDisplay(SurfaceHolder holder) {
		mSurfaceHolder = holder;
		if (mPlayer != null) {
			try {
				mPlayer.setDisplay(holder);
				mPlayer.setScreenOnWhilePlaying(holder != null);
			} catch (IllegalStateException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(EventHandler.MSG_ERROR);
			}
		}
	}

	public PlaybackCallback getListener() {
		return mListener;
	}

	public void setListener(PlaybackCallback listener) {
		mListener = listener;
	}

	/**
	 * The caller must hold the mCmdQueue lock. A command with the same code as the last queued one
	 * is dropped, so repeated play or pause taps collapse into one. A repeated start replaces the
	 * queued one.
	 */
	private void enqueue(Command cmd) {
		// Only the last queued command is compared. Example: adding PLAY to [PLAY, PAUSE] gives
		// [PLAY, PAUSE, PLAY].
		if (!mCmdQueue.isEmpty()) {
			Command last = mCmdQueue.getLast();
			if (cmd.code == last.code) {
				if (cmd.code != START_CMD) {
					return;
				}
				mCmdQueue.removeLast();
			}
		}
		mCmdQueue.add(cmd);

		// CommandThread clears mPlayThread under this same lock when it finds the queue empty, so
		// a new thread is started here after the previous one has exited.
		if (mPlayThread == null) {
			mPlayThread = new CommandThread();
			// 10 equals Thread.MAX_PRIORITY.
			mPlayThread.setPriority(10);
			mPlayThread.start();
		}
	}

	public void initWakeLocks(Context context) {
		// Must run before any command thread exists and only once; otherwise it throws.
		if ((mWakeLock != null) || (mPlayThread != null)) {
			throw new RuntimeException("assertion failed mWakeLock="
					+ mWakeLock + " mThread=" + mPlayThread);
		}

		PowerManager pm = (PowerManager) context
				.getSystemService("power");
		mWakeLock = pm.newWakeLock(10, TAG);

		WifiManager wm = (WifiManager) context
				.getSystemService("wifi");
		mWifiLock = wm.createWifiLock(1, TAG);
	}

	private void acquireWakeLocks() {
		// The isHeld checks keep each lock acquired at most once, so the single release in
		// releaseWakeLocks frees it even though these locks count acquisitions by default.
		if ((mWakeLock != null) && (!mWakeLock.isHeld())) {
			mWakeLock.acquire();
		}
		if ((mWifiLock != null) && (!mWifiLock.isHeld())) {
			mWifiLock.acquire();
		}
	}

	private void releaseWakeLocks() {
		if ((mWakeLock != null) && (mWakeLock.isHeld())) {
			mWakeLock.release();
		}
		if ((mWifiLock != null) && (mWifiLock.isHeld())) {
			mWifiLock.release();
		}
	}

	public int getDuration() {
		return mDuration;
	}

	public boolean isPlaying() {
		return mState == 2;
	}

	public boolean isPaused() {
		return mState == 3;
	}

	public int getVideoHeight() {
		return mVideoHeight;
	}

	public int getVideoWidth() {
		return mVideoWidth;
	}

	public int getWakeMode() {
		return mWakeMode;
	}

	public void setWakeMode(int mode) {
		mWakeMode = mode;
	}

	public boolean isSeeking() {
		return mSeeking;
	}

	public void setSeeking(boolean seeking) {
		AppLogger.log(TAG, "setSeeking---------" + seeking);

		mSeeking = seeking;
		// Polling stops during a seek and resumes 1000 ms after it ends.
		if (seeking) {
			releaseProgressTimer();
		} else {
			startProgressTimer(1 * 1000);
		}
	}

	/** 按唤醒模式重新设置播放时的屏幕常亮 */
	private void updateScreenOn() {
		// Needs a non-null mPlayer; each caller on the command thread checks it first.
		if (mWakeMode == 2) {
			mPlayer.setScreenOnWhilePlaying(true);
		} else {
			mPlayer.setScreenOnWhilePlaying(false);
		}
	}

	private static final class Command {
		String path;

		Context context;

		int code;

		boolean looping;

		int stream;

		/**
		 * Read only by the CMD_SEEK case.
		 */
		int position;

		@Override
		public String toString() {
			return "{ code=" + code + " looping=" + looping + " stream="
					+ stream + " path=" + path + " }";
		}
	}

	public interface PlaybackCallback {
		public abstract void onError2();

		public abstract void onCompletion2();

		public abstract void onBufferingUpdate2(int percent);

		public abstract void onProgress(int progress);

		public abstract void onPrepared2();

		public abstract void onInfo2(int what);
	}

	/**
	 * Keeps its PlayerListener so the startVideo failure path and CMD_STOP can reach it through
	 * the player.
	 */
	class VideoPlayer extends MediaPlayer {

		private PlaybackController.PlayerListener mListener;

		public VideoPlayer(Context context) {
			super(context);
		}

		public PlaybackController.PlayerListener getListener() {
			return mListener;
		}

		public void setListener(PlaybackController.PlayerListener listener) {
			mListener = listener;
		}
	}

	class PlayerListener implements MediaPlayer.OnBufferingUpdateListener,
			MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
			MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
			MediaPlayer.OnSeekCompleteListener {

		/**
		 * Set by CMD_STOP before release, so an onPrepared arriving afterward stops the player
		 * instead of reporting it.
		 */
		private boolean mReleased = false;

		@Override
		public void onPrepared(MediaPlayer player) {
			if (mReleased) {
				player.stop();
			} else {
				Log.i(TAG, "onPrepared");
				try {
					mVideoHeight = player.getVideoHeight();
					mVideoWidth = player.getVideoWidth();
					mDuration = (int) player.getDuration();
					Log.i(TAG, "onPrepared videoLength = " + mDuration
							+ " videoHeight = " + mVideoHeight
							+ " videoWidth = " + mVideoWidth);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(EventHandler.MSG_ERROR);
					return;
				}
				// 视频总时长为0时按出错处理
				if (mDuration == 0) {
					mHandler.sendEmptyMessage(EventHandler.MSG_ERROR);
				} else {
					mHandler.sendEmptyMessage(EventHandler.MSG_PREPARED);
					// Progress polling starts immediately once a nonzero duration is known.
					startProgressTimer(0);
				}
			}
		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			Log.e(TAG, "onError what=" + what + " , extra=" + extra);
			mHandler.sendEmptyMessage(EventHandler.MSG_ERROR);
			return true;
		}

		@Override
		public void onCompletion(MediaPlayer player) {
			Log.i(TAG, "onCompletion");
			mHandler.sendEmptyMessage(EventHandler.MSG_COMPLETION);
		}

		@Override
		public void onBufferingUpdate(MediaPlayer player, int percent) {
			// The percent travels in arg1 of the message, not in obj.
			Message msg = mHandler.obtainMessage(EventHandler.MSG_BUFFERING,
					percent, 0);
			msg.sendToTarget();
		}

		@Override
		public boolean onInfo(MediaPlayer player, int what, int extra) {
			Log.i(TAG, "onInfo what=" + what + ", extra=" + extra);

			Message msg = mHandler
					.obtainMessage(EventHandler.MSG_INFO, what, 0);
			msg.sendToTarget();
			return true;
		}

		@Override
		public void onSeekComplete(MediaPlayer mp) {
			AppLogger.log(TAG, "onSeekComplete--------------");
			// Ending a seek restarts progress polling after its 1000 ms delay.
			setSeeking(false);
		}

		public boolean getReleased() {
			return mReleased;
		}

		public void setReleased(boolean released) {
			mReleased = released;
		}
	}

	// 处理播放流程的线程
	class CommandThread extends Thread {
		@Override
		public void run() {
			// Commands run one at a time in queue order; the lock is held only while taking one,
			// so callers can queue more while a command runs.
			while (true) {
				Log.i(TAG, "playThread running mCmdQueue.size = "
						+ mCmdQueue.size());
				Command cmd = null;
				synchronized (mCmdQueue) {
					if (!mCmdQueue.isEmpty()) {
						cmd = mCmdQueue.removeFirst();
					}
				}

				if (cmd == null) {
					return;
				}

				Log.i(TAG, "playThread running cmd.code " + cmd.code);

				switch (cmd.code) {
				case START_CMD:
					startVideo(cmd);
					break;
				case PLAY_CMD:
					if (mPlayer != null) {
						try {
							mPlayer.start();
							updateScreenOn();
							acquireWakeLocks();
						} catch (IllegalStateException e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(EventHandler.MSG_ERROR);
						}
					}
					break;
				case CMD_PAUSE:
					if (mPlayer != null) {
						if (mPlayer.isPlaying()) {
							updateScreenOn();
							mPlayer.pause();
							releaseWakeLocks();
						}
					}
					break;
				case CMD_STOP:
					releaseProgressTimer();
					if (mPlayer != null) {
						// Marking the listener released and removing listeners before release
						// stops late callbacks; clearing mPlayer then makes later play, pause and
						// seekTo do nothing.
						mPlayer.getListener().setReleased(true);
						mPlayer.setScreenOnWhilePlaying(false);
						mPlayer.setOnBufferingUpdateListener(null);
						mPlayer.setOnCompletionListener(null);
						mPlayer.setOnErrorListener(null);
						mPlayer.setOnPreparedListener(null);
						mPlayer.setOnSeekCompleteListener(null);
						mPlayer.setOnInfoListener(null);
						mPlayer.release();
						releaseWakeLocks();
						mPlayer = null;
					}
					break;
				case CMD_RESET:
					releaseProgressTimer();
					if (mPlayer != null) {
						// reset keeps the same player object, unlike CMD_STOP.
						mPlayer.reset();
						updateScreenOn();
						releaseWakeLocks();
					}
					break;
				case CMD_SEEK:
					if (mPlayer != null) {
						mPlayer.seekTo(cmd.position);
						int duration = (int) mPlayer.getCurrentPosition();
						Log.i(LOG_TAG, "SEEK progress=" + duration
								+ " position = " + cmd.position + "--"
								+ mPlayer);
					}
					break;
				default:
					break;
				}

				// Checking and clearing mPlayThread under the lock lets enqueue start a new thread
				// for any command added after this point.
				synchronized (mCmdQueue) {
					if (mCmdQueue.size() == 0) {
						mPlayThread = null;
						return;
					}
				}
			}

		}
	}

	// 消息处理
	class EventHandler extends Handler {
		public static final int MSG_ERROR = 1;

		public static final int MSG_COMPLETION = 2;

		public static final int MSG_BUFFERING = 3;

		public static final int MSG_PROGRESS = 4;

		public static final int MSG_PREPARED = 5;

		public static final int MSG_INFO = 6;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PREPARED:
				if (mListener != null)
					mListener.onPrepared2();
				break;
			case MSG_BUFFERING:
				if (mListener != null) {
					int progress = msg.arg1;
					mListener.onBufferingUpdate2(progress);
				}
				break;
			case MSG_COMPLETION:
				if (mListener != null) {
					mListener.onCompletion2();
				}
				break;
			case MSG_ERROR:
				if (mListener != null) {
					mListener.onError2();
				}
				break;
			case MSG_PROGRESS:
				if (mListener != null) {
					int progress = msg.arg1;
					mListener.onProgress(progress);
					// Drops any other progress messages still queued, so a backlog is not
					// replayed.
					removeMessages(MSG_PROGRESS);
				}
				break;
			case MSG_INFO:
				if (mListener != null) {
					int what = msg.arg1;
					mListener.onInfo2(what);
				}
				break;
			}
		}
	}

	private final class ProgressTask implements Runnable {

		private boolean mCancelled = false;

		@Override
		public void run() {
			// Rescheduling ends once cancelled or when the player or listener is null; only
			// startProgressTimer starts polling again.
			if (mPlayer != null && mListener != null && mCancelled == false) {
				try {
					int position = (int) mPlayer.getCurrentPosition();
					Message msg = mHandler.obtainMessage(
							PlaybackController.EventHandler.MSG_PROGRESS, position, 0);
					msg.sendToTarget();
					// Reposts itself every 100 ms, so getCurrentPosition is read on the handler
					// thread.
					mHandler.postDelayed(this, 100);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(EventHandler.MSG_ERROR);
				}
			}
		}

		public void cancel() {
			mCancelled = true;
		}
	}
}
