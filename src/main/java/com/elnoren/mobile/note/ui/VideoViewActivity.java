/*
 * Plays one video whose location arrives in the intent extra attVideo_path, either a local path or
 * an http address. An http address is first mapped to a cache file through CachePaths and
 * downloaded there unless that file already exists, and playback then uses the path held in
 * videoPath. Playback begins with scheduleReplay, which posts a VideoInitRunnable 500 ms later;
 * preparePlayer creates the MediaPlayer and prepares it asynchronously, and prepareAndStart sizes
 * the surface, fills the time labels and seek bar and starts playing. The mediaPlayer, playing,
 * paused and playPosition fields tie the button, seek bar and lifecycle callbacks to the current
 * player, which is released and set to null on destroy, on error and on the back button.
 */
package com.elnoren.mobile.note.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.download.DownloadListener;
import com.elnoren.download.DownloadTaskRegistry;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.util.ToastUtils;

import java.io.File;

public class VideoViewActivity extends Activity implements
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener,
		SurfaceHolder.Callback, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	/**
	 * Key under which the video download is started; the download callback ignores events reported
	 * under any other key.
	 */
	private static final String VIDEO_FILE_KEY = "videofile";
	/**
	 * Starts as the intent path and is replaced by the local cache file path before an http video
	 * is played.
	 */
	private String videoPath = "";
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	MediaPlayer mediaPlayer;
	/**
	 * Created only when an http video has no cache file yet.
	 */
	private DownloadTaskRegistry downloader;
	// 记录视频播放到哪了
	protected int playPosition = 0;
	// 是否正在播放
	boolean playing;
	// 视频的宽和高
	private int videoWidth;
	private int videoHeight;
	// 播放暂停
	private ImageButton playPauseButton;
	private TextView currentTimeView;
	private TextView totalTimeView;
	// 进度条
	SeekBar seekBar;
	/**
	 * Set in preparePlayer and read in prepareAndStart, so the sizing there depends on
	 * preparePlayer having run first.
	 */
	private Display display;
	/**
	 * Stays null until prepareAndStart formats the duration; updateTimeDisplay changes nothing
	 * while it is null.
	 */
	private String totalTimeText;
	private String currentTimeText;
	// 是否由用户暂停
	private boolean paused = false;
	private View loadingView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		videoPath = i.getStringExtra("attVideo_path");

		setContentView(R.layout.view_attachment_video_play);

		surfaceView = (SurfaceView) this.findViewById(R.id.sv);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);

		loadingView = findViewById(io.vov.vitamio.R.id.pbLoading);
		playPauseButton = (ImageButton) this
				.findViewById(com.gartetor.scholarship.R.id.video_ib_play_pause);
		currentTimeView = (TextView) this
				.findViewById(com.gartetor.scholarship.R.id.video_tv_current_time);
		totalTimeView = (TextView) this.findViewById(com.gartetor.scholarship.R.id.video_tv_total_time);
		seekBar = (SeekBar) this.findViewById(com.gartetor.scholarship.R.id.video_sb_process_play);

		findViewById(com.gartetor.core.R.id.ivBack).setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(this);
		playPauseButton.setOnClickListener(this);

		// 暂停和播放按钮默认都是不能用的
		playPauseButton.setEnabled(false);
		playPauseButton
				.setBackgroundResource(com.gartetor.scholarship.R.drawable.video_view_play);

		// An empty path only shows a toast and leaves the play button disabled; an http path goes
		// through the cache or a download first, and any other path is played after the usual
		// delay.
		if (TextUtils.isEmpty(videoPath)) {
			Toast.makeText(this, "播放路径为空", Toast.LENGTH_LONG).show();
		} else if (videoPath.startsWith("http")) {
			loadVideo(videoPath);
		} else {
			scheduleReplay();
		}
	}

	private void loadVideo(String url) {
		// The cache file location is derived from the URL, so a video downloaded once is reused on
		// later visits as long as the file is still there.
		String saveToFilePath = CachePaths.getCachePath(url);
		File videoFile = new File(saveToFilePath);
		if (videoFile.isFile()) {
			videoPath = saveToFilePath;
			scheduleReplay();
		} else {
			downloader = new DownloadTaskRegistry(getApplicationContext());
			downloader.download(VIDEO_FILE_KEY, url, saveToFilePath,
					new VideoDownloadCallback(videoFile));
		}
	}

	/**
	 * Reacts only to events for VIDEO_FILE_KEY: on success it points videoPath at the downloaded
	 * file and schedules playback, and on cancel it removes the partly written file.
	 */
	class VideoDownloadCallback implements DownloadListener {
		File file;

		public VideoDownloadCallback(File file) {
			super();
			this.file = file;
		}

		@Override
		public void onStart(String key) {
			if (key.equals(VIDEO_FILE_KEY)) {
			}
		}

		@Override
		public void onCancel(String key) {
			if (key.equals(VIDEO_FILE_KEY)) {
				if (file.exists()) {
					file.delete();
				}
			}
		}

		@Override
		public boolean onPrepare(String key, Context context, long fileSize,
				long downloaded) {
			return false;
		}

		@Override
		public void onProgress(String key, long fileSize, long downloaded, long timeRemaining) {
		}

		@Override
		public void onComplete(String key) {
			if (key.equals(VIDEO_FILE_KEY)) {
				videoPath = file.getPath();
				scheduleReplay();
			}
		}

		@Override
		public void onError(String key, Throwable error) {
			if (key.equals(VIDEO_FILE_KEY)) {
				// Failing to fetch the video closes the screen instead of leaving an empty player.
				// The partial file is removed so it is not taken as a finished cache entry.
				if (file.exists()) {
					file.delete();
				}
				ToastUtils.showToast(VideoViewActivity.this, "获取视频失败");
				finish();
			}
		}

		@Override
		public void onRelease() {
		}

		@Override
		public void onPause(String key) {
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
		// A new or resized surface is handed to the existing player so the video keeps drawing;
		// before a player exists there is nothing to attach, and preparePlayer sets the holder
		// itself.
		if (mediaPlayer != null) {
			mediaPlayer.setDisplay(surfaceholder);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		// Only stops the player; releasing it happens in onDestroy or on the back button.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
	}

	@Override
	protected void onDestroy() {
		// Releasing frees the native player, and clearing the field makes the null checks in the
		// other callbacks skip it afterwards.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
			playing = false;
		}
		super.onDestroy();
	}

	@Override
	public void onSeekComplete(MediaPlayer mediaplayer) {

	}

	@Override
	public void onCompletion(MediaPlayer mediaplayer) {
		playing = false;
		resetPlayback();
	}

	/**
	 * Returns the controls to the stopped state: time 00:00, empty and disabled seek bar, and the
	 * play icon on an enabled button.
	 */
	protected void resetPlayback() {
		playPosition = 0;
		currentTimeView.setText("00:00");
		seekBar.setProgress(0);
		seekBar.setEnabled(false);
		playPauseButton
				.setBackgroundResource(com.gartetor.scholarship.R.drawable.video_view_play);
		playPauseButton.setEnabled(true);
		setLoadingVisible(false);
	}
	
	private void setLoadingVisible(boolean isVisible) {
		if (isVisible) {
			loadingView.setVisibility(View.VISIBLE);
		} else {
			loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onError(MediaPlayer mediaplayer, int i, int j) {
		Log.v("Play Error:::", "onError called");
		switch (i) {
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			Log.v("Play Error:::", "MEDIA_ERROR_SERVER_DIED");
			break;
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			Log.v("Play Error:::", "MEDIA_ERROR_UNKNOWN");
			break;
		default:
			break;
		}
		// After a playback error the old MediaPlayer is released and the controls are reset. The
		// player is set up again after the usual delay only when the media server died.
		playing = false;
		mediaplayer.release();
		// The identity check clears the field only when the failing player is the current one.
		if (mediaplayer == mediaPlayer) {
			mediaPlayer = null;
		}
		resetPlayback();
		if (i == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
			this.scheduleReplay();
		}
		return false;
	}

	@Override
	public boolean onInfo(MediaPlayer mediaplayer, int i, int j) {
		switch (i) {
		}
		return false;
	}

	/**
	 * Scales the surface to the display while keeping the video's aspect ratio, then fills the
	 * labels and seek bar and starts playback. It reads mediaPlayer and display rather than its
	 * argument, so preparePlayer must have run. Landscape video larger than the screen on either
	 * side shrinks by the larger ratio and smaller video grows by the smaller ratio; portrait or
	 * square video only shrinks.
	 */
	public void prepareAndStart(MediaPlayer player) {
		videoWidth = mediaPlayer.getVideoWidth();
		videoHeight = mediaPlayer.getVideoHeight();
		if (videoWidth > videoHeight) {
			if (videoWidth > display.getWidth()
					|| videoHeight > display.getHeight()) {
				// Ratio of the video size to the display size
				float widthRatio = (float) videoWidth
						/ (float) display.getWidth();
				float heightRatio = (float) videoHeight
						/ (float) display.getHeight();
				// Dividing both sides by the larger ratio makes the tighter side fit exactly:
				// 1920x800 on a 1280x720 display gives ratios 1.5 and 1.11, so the surface becomes
				// 1280x534 after rounding up.
				float ratio = Math.max(widthRatio, heightRatio);
				videoWidth = (int) Math.ceil((float) videoWidth / ratio);
				videoHeight = (int) Math.ceil((float) videoHeight / ratio);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						videoWidth, videoHeight);
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);
				surfaceView.setLayoutParams(lp);
			} else if (videoWidth < display.getWidth()
					|| videoHeight < display.getHeight()) {
				// The smaller ratio keeps both sides inside the display: 640x480 on 1280x720 gives
				// ratios 2 and 1.5, so the surface becomes 960x720.
				float ratio = Math.min((float) display.getWidth() / (float) videoWidth,
						(float) display.getHeight() / (float) videoHeight);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						(int) (videoWidth * ratio), (int) (videoHeight * ratio));
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);
				surfaceView.setLayoutParams(lp);
			}
		} else {
			// For portrait or square video only an oversized frame is shrunk; a smaller one leaves
			// the surface layout as it was.
			if (videoWidth > display.getWidth()
					|| videoHeight > display.getHeight()) {
				// Ratio of the video size to the display size
				float widthRatio = (float) videoWidth
						/ (float) display.getWidth();
				float heightRatio = (float) videoHeight
						/ (float) display.getHeight();
				float ratio = Math.max(widthRatio, heightRatio);
				videoWidth = (int) Math.ceil((float) videoWidth / ratio);
				videoHeight = (int) Math.ceil((float) videoHeight / ratio);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						videoWidth, videoHeight);
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);
				surfaceView.setLayoutParams(lp);
			}
		}
		// formatTime always returns a string, so this branch always runs and sets the total time
		// that updateTimeDisplay waits for.
		String str = formatTime(mediaPlayer.getDuration());
		if (str != null) {
			totalTimeText = str;
			updateTimeDisplay(playPosition);
		}
		seekBar.setMax(mediaPlayer.getDuration());
		playPauseButton
				.setBackgroundResource(com.gartetor.scholarship.R.drawable.video_view_pause);
		playPauseButton.setEnabled(true);
		seekBar.setEnabled(true);
		seekBar.setProgress(playPosition);
		setLoadingVisible(false);
		mediaPlayer.start();
		startProgressUpdates();

	}

	/**
	 * 启动更新进度条和当前播放时间的线程
	 */
	public void startProgressUpdates() {
		// Each call starts a new VideoProgressThread bound to this activity.
		new VideoProgressThread(this).start();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// A value beyond the player's duration is clamped back to the duration before it is shown;
		// with no player the value is shown as it is.
		if (mediaPlayer != null && progress > mediaPlayer.getDuration()) {
			progress = mediaPlayer.getDuration();
			this.seekBar.setProgress(progress);
		}
		updateTimeDisplay(progress);
	}

	private void updateTimeDisplay(int progress) {
		String str = formatTime(progress);
		this.currentTimeText = str;
		// formatTime never returns null, so the guard waits only for totalTimeText; until
		// prepareAndStart has run, neither the labels nor the bar change.
		if (str != null && totalTimeText != null) {
			currentTimeView.setText(currentTimeText);
			totalTimeView.setText(totalTimeText);
			this.seekBar.setProgress(progress);
		}
	}

	private String formatTime(int paramInt) {
		// Turns milliseconds into mm:ss with minutes not wrapped at 60: 125000 gives 02:05 and
		// 3725000 gives 62:05.
		int mm = paramInt / 60000;
		int ss = paramInt % 60000 / 1000;
		return String.format("%02d:%02d", mm, ss);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		int id = seekBar.getId();
		int progress = seekBar.getProgress();
		if (mediaPlayer == null) {
			return;
		}
		// The seek target is capped at the duration, so the bar can't send the player past the
		// end.
		if (progress < mediaPlayer.getDuration()) {
			mediaPlayer.seekTo(progress);
		} else {
			mediaPlayer.seekTo(mediaPlayer.getDuration());
		}
	}
	
	protected void releasePlayer() {
		// Only a player that is currently playing is stopped and released; a paused or idle one
		// stays assigned.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			playing = false;
		}
	}

	protected void scheduleReplay() {
		// The Handler is bound to the calling thread's Looper, and the VideoInitRunnable runs on
		// that thread 500 ms later.
		Handler h = new Handler();
		h.postDelayed(new VideoInitRunnable(VideoViewActivity.this), 500);
	}

	protected void preparePlayer() {
		// An empty path ends with a toast and no player.
		if (TextUtils.isEmpty(videoPath)) {
			Toast.makeText(this, "视频文件路径错误", Toast.LENGTH_SHORT).show();
		} else {
			// If any step throws, the error is only printed, mediaPlayer keeps the instance
			// created here and display may stay unset.
			try {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDisplay(surfaceHolder);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setDataSource(videoPath);
				mediaPlayer.setOnBufferingUpdateListener(this);
				mediaPlayer.setOnPreparedListener(new VideoPreparedListener(
						this));
				mediaPlayer.setOnCompletionListener(this);
				mediaPlayer.setOnErrorListener(this);
				mediaPlayer.prepareAsync();
				display = getWindowManager().getDefaultDisplay();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void replay() {
		// A playing player is rewound in place; otherwise a fresh setup is scheduled after the
		// usual delay.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.seekTo(0);
		} else {
			playing = false;
			scheduleReplay();
		}
	}

	protected void pausePlayer() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == com.gartetor.scholarship.R.id.video_ib_play_pause) {
			// A missing or non-playing player counts as a request to play. When paused is false,
			// playback comes after a reset or a finished run, so the player is rewound to 0, the
			// bar is set up again and progress updates restart; after a user pause it simply
			// resumes.
			if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
				playPauseButton
						.setBackgroundResource(com.gartetor.scholarship.R.drawable.video_view_pause);
				if (mediaPlayer != null) {
					playing = true;
					mediaPlayer.start();
					if (!paused) {
						mediaPlayer.seekTo(0);
						seekBar.setMax(mediaPlayer.getDuration());
						seekBar.setEnabled(true);
						startProgressUpdates();
					}
				}
				paused = false;
			} else {
				playPauseButton
						.setBackgroundResource(com.gartetor.scholarship.R.drawable.video_view_play);
				mediaPlayer.pause();
				paused = true;
			}
		} else if (id == com.gartetor.core.R.id.ivBack) {
			// Back releases the player before finishing, so playback stops at once instead of
			// waiting for onDestroy.
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				mediaPlayer.release();
				mediaPlayer = null;
				playing = false;
			}
			this.finish();
		}
	}
}
