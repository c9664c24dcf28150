/*
 * Audio player screen driven by a bound AudioPlayerService: the service is started in onCreate,
 * bound in onStart and unbound in onStop, and playback and paging events arrive through the
 * binder's callback and page listener. On connection the screen either reattaches to the series
 * already playing, when the service's series id equals the dxid from the launching intent, or
 * gives the service a new list loader and resets its playlist. An episode grid shows the service's
 * playlist and asks for more pages when scrolled to either end. The title joins the channel name
 * with an episode number looked up in the loaded list.
 */
package com.elnoren.video.player;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elnoren.core.BaseActivity2;
import com.elnoren.core.CoreApplication;
import com.elnoren.video.R;
import com.elnoren.video.config.AppConfig;
import com.elnoren.video.database.SSVideoPlayListBean;
import com.elnoren.video.document.AudioChannelInfo;

import java.util.List;

public class AudioPlayerActivity3 extends BaseActivity2 implements ServiceConnection, View.OnClickListener,
		AbsListView.OnScrollListener, AudioPlayerService.PageListener, AudioPlayerService.PlaybackCallback {

	/**
	 * Read from the "audioInfo" extra in onCreate; when the extra is absent this stays null and so
	 * does dxid.
	 */
	private AudioChannelInfo channelInfo;

	private TextView titleView;
	private TextView currentTimeView;
	private TextView totalTimeView;

	private ImageButton playPauseButton;
	private SeekBar progressBar;
	private ProgressBar waitProgress;

	private ImageButton listButton;
	private View listView;
	GridView episodeGrid;

	/**
	 * Set in onServiceConnected; onClick and most service callbacks use it without a null check,
	 * so they rely on the connection being up.
	 */
	AudioPlayerService.PlayerBinder playerBinder;
	private ScribePlaylistLoader playbackController;

	private RelativeLayout prevLayout;
	private RelativeLayout nextLayout;

	/**
	 * Must be true for onScroll to request the previous page, and is reset to false when that
	 * request is sent, so each setting allows one request.
	 */
	boolean showPreviousHint = false;

	private View screenPlayView;
	private ImageButton screenPlayButton;

	// 拼接字符
	private StringBuilder titleBuilder;

	private String currentTime;
	/**
	 * Holds "00:00" until onDurationChanged runs, and updateCurrentTime leaves both labels
	 * untouched while it does.
	 */
	private String totalTime;
	private String dxid;
	private List<SSVideoPlayListBean> playList;
	private EpisodeAdapter episodeAdapter;
	private ImageView waitImage;
	GestureDetector gestureDetector;
	private Button backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_player3);
		// Must run before the listener setup and resetPlaybackUi below, which use the views it
		// looks up.
		bindViews();

		channelInfo = (AudioChannelInfo) getIntent().getSerializableExtra("audioInfo");
		if (channelInfo != null) {
			dxid = channelInfo.getDxid();
			Log.i("wsg", "dxid = " + dxid);
		}

		playPauseButton.setOnClickListener(this);
		listButton.setOnClickListener(this);
		screenPlayButton.setOnClickListener(this);
		progressBar.setOnSeekBarChangeListener(new ProgressSeekListener());

		resetPlaybackUi();

		// Built before binding so onServiceConnected can hand it to the service when a different
		// series has to be loaded.
		playbackController = new ScribePlaylistLoader(dxid);
		setupGestures();

		// Started explicitly as well as bound, so the service can outlive this screen; bindService
		// in onStart passes flags 0, which does not create the service.
		startService(new Intent(this, AudioPlayerService.class));
		((CoreApplication) getApplication()).registerService(AudioPlayerService.CLASS_NAME);
	}

	@Override
	protected void onStart() {
		super.onStart();

		bindService(new Intent(this, AudioPlayerService.class), this, 0);
	}

	@Override
	protected void onStop() {
		// Detaches both listeners before unbinding so the service no longer calls back into a
		// stopped screen.
		if (playerBinder != null) {
			playerBinder.setCallback(null);
			playerBinder.setPageListener(null);
		}
		unbindService(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The service is stopped only when nothing is playing, so playback that is still running
		// continues after the screen is destroyed.
		if (playerBinder != null && !playerBinder.isPlaying()) {
			playerBinder.stop();
			stopService(new Intent(this, AudioPlayerService.class));
		}
		super.onDestroy();
	}

	public void setupEpisodeList() {
		// Requires a connected playerBinder; the adapter is built on the list the service returns
		// at this moment.
		playList = playerBinder.getPlayList();
		episodeAdapter = new EpisodeAdapter(AudioPlayerActivity3.this, playList);
		episodeAdapter.setItemListener(new TrackSelectListener(this));
		episodeGrid.setAdapter(episodeAdapter);
		episodeGrid.setOnScrollListener(this);
	}

	private void setupGestures() {
		gestureDetector = new GestureDetector(this, new AudioActivityCallback(this, this));
		// Needs episodeGrid, so it must follow bindViews.
		episodeGrid.setOnTouchListener(new ActivityTouchListener(this));
	}

	private void bindViews() {
		titleView = (TextView) findViewById(R.id.video_tv_video_name);
		episodeGrid = (GridView) findViewById(R.id.gvConten);
		playPauseButton = (ImageButton) findViewById(R.id.video_ib_play_pause);
		totalTimeView = (TextView) findViewById(R.id.video_tv_total_time);
		currentTimeView = (TextView) findViewById(R.id.video_tv_current_time);
		progressBar = (SeekBar) findViewById(R.id.video_sb_process_play);
		waitProgress = (ProgressBar) findViewById(R.id.video_pb_wait);
		View viewById = findViewById(R.id.video_pb_wait_left);
		viewById.setVisibility(View.GONE);
		nextLayout = (RelativeLayout) findViewById(R.id.rlWaitNext);
		prevLayout = (RelativeLayout) findViewById(R.id.rlWaitPrevious);
		listButton = (ImageButton) findViewById(R.id.video_list_btn);
		// Stays disabled until onListLoaded enables it.
		listButton.setEnabled(false);

		screenPlayButton = (ImageButton) findViewById(R.id.iv_screen_paly);
		screenPlayView = findViewById(R.id.video_screen_paly);
		listView = findViewById(R.id.video_list_view);
		waitImage = (ImageView) findViewById(R.id.video_iv_wait);
		waitImage.setImageResource(R.drawable.audio_view_loading);
		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch also goes to the gesture detector, but the result returned is the default
		// handling's, not the detector's.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	/**
	 * Returns the controls to the waiting state: zeroed times, a disabled seek bar and play
	 * button, and a visible spinner. onDurationChanged reverses this once a duration is known.
	 */
	final void resetPlaybackUi() {
		totalTime = "00:00";

		currentTimeView.setText("00:00");
		totalTimeView.setText("00:00");
		progressBar.setProgress(0);
		progressBar.setEnabled(false);
		playPauseButton.setBackgroundResource(R.drawable.video_view_play);
		playPauseButton.setEnabled(false);
		waitProgress.setVisibility(View.VISIBLE);
	}

	/**
	 * Splits milliseconds into whole minutes and leftover seconds, e.g. 125500 gives 2 and 5,
	 * "02:05". Minutes are not capped, so 6000000 gives "100:00".
	 */
	private String formatTime(int millis) {
		int minutes = millis / 60000;
		int seconds = millis % 60000 / 1000;
		return String.format("%02d:%02d", minutes, seconds);
	}

	private void updateCurrentTime(int p) {
		currentTime = formatTime(p);
		if (currentTime != null) {
			// Only show the times once the total duration is known
			if (totalTime != null && !totalTime.equals("00:00")) {
				currentTimeView.setText(currentTime);
				totalTimeView.setText(totalTime);
			}
		}

	}

	final void playNextEpisode2() {
		playerBinder.pause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_ib_play_pause:
			// Chooses by the service's real state, not the button image; the overlay play button
			// is shown while paused.
			if (playerBinder.isPlaying()) {
				screenPlayView.setVisibility(View.VISIBLE);
				playPauseButton.setBackgroundResource(R.drawable.video_view_play);
				playerBinder.pause();
			} else {
				screenPlayView.setVisibility(View.GONE);
				playPauseButton.setBackgroundResource(R.drawable.video_view_pause);
				playerBinder.resume();
			}
			break;

		case R.id.iv_screen_paly:// 播放
			screenPlayView.setVisibility(View.GONE);
			playPauseButton.setBackgroundResource(R.drawable.video_view_pause);
			playerBinder.resume();
			break;
		case R.id.video_list_btn:
			if (listView.getVisibility() == View.GONE) {
				listView.setVisibility(View.VISIBLE);
				listButton.setBackgroundResource(R.drawable.video_menu_catalog_sel);
				// Posted so the selection sync runs on a later UI-thread pass, after the list has
				// become visible.
				episodeGrid.post(new SelectionSyncRunnable(this));
			} else {
				listView.setVisibility(View.GONE);
				listButton.setBackgroundResource(R.drawable.video_menu_catalog_nor);
			}
			break;
		case R.id.btnBack:
			finishWithResult();
			break;
		}
	}

	int firstVisiblePosition, firstVisibleTop;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// 0 is the idle state: records where the grid came to rest, as the first visible position
		// and that child's top offset, or 0 when no child is shown.
		if (scrollState == 0) {

			firstVisiblePosition = episodeGrid.getFirstVisiblePosition();

			View topView = episodeGrid.getChildAt(0);

			firstVisibleTop = topView != null ? topView.getTop() : 0;

			Log.i("wsg", "position = " + firstVisiblePosition + " , top== " + firstVisibleTop);
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// True when the last item is on screen, e.g. 20 items with first 12 and 8 visible gives 12
		// + 8 = 20; the next page is asked for only if no request is pending and one exists.
		if (totalItemCount > 0 && (totalItemCount == (firstVisibleItem + visibleItemCount))) {
			if (playerBinder != null && !playerBinder.isPageRequested() && playerBinder.hasNextPage()) {
				nextLayout.setVisibility(View.VISIBLE);
				if (playerBinder != null) {
					playerBinder.loadNextPage();
				}
			}
		}

		// At the top of the grid the previous page is asked for under the same checks, plus the
		// one-shot showPreviousHint flag.
		if (totalItemCount > 0 && firstVisibleItem == 0) {
			if (playerBinder != null && !playerBinder.isPageRequested() && playerBinder.hasPreviousPage()
					&& showPreviousHint) {
				showPreviousHint = false;
				prevLayout.setVisibility(View.VISIBLE);

				if (playerBinder != null) {
					playerBinder.loadPreviousPage();
				}
			}
		}
	}

	@Override
	public void onEpisodeChanged(int oldEpisode) {
		// Announces the episode that was left, tagged with the service's series id and the
		// channel's name and dxid.
		Intent intent = new Intent(AppConfig.ACTION_EPISODE_CHANGED);
		intent.putExtra("seriesId", playerBinder.getSeriesId());
		intent.putExtra("seriesName", channelInfo.getName());
		intent.putExtra("audioId", channelInfo.getDxid());
		intent.putExtra("episode", oldEpisode);
		this.sendBroadcast(intent);
	}

	@Override
	public void onResumed() {
		playPauseButton.setEnabled(true);
		playPauseButton.setBackgroundResource(R.drawable.video_view_pause);
		waitProgress.setVisibility(View.GONE);
	}

	@Override
	public void onStopped() {
		playPauseButton.setBackgroundResource(R.drawable.video_view_play);
	}

	@Override
	public void onPlayStarted() {
		resetPlaybackUi();
	}

	@Override
	public void onReset() {
		waitProgress.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBufferChanged(int seekPositon) {
		// The value is used as a playback position in milliseconds: it moves the seek bar and the
		// current-time label.
		progressBar.setProgress(seekPositon);
		updateCurrentTime(seekPositon);
	}

	@Override
	public void onCompleted() {
		resetPlaybackUi();
		// Shows the title for the episode after the current one.
		updateEpisodeTitle(playerBinder.getCurrentEpisode() + 1);
	}

	@Override
	public void onNextEpisode() {
		// Moves the grid highlight and scroll position to the service's new current index.
		episodeAdapter.setSelectedPosition(playerBinder.getCurrentIndex());
		episodeAdapter.notifyDataSetChanged();

		episodeGrid.smoothScrollToPosition(playerBinder.getCurrentIndex());
	}

	class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Fires for both user drags and programmatic updates, so the time label follows
			// either.
			updateCurrentTime(progress);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			if (playerBinder != null) {
				playerBinder.noOp();
			}
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (playerBinder != null) {
				// Seeking happens only when the finger lifts, using the seek bar value, which is
				// in the same milliseconds as the duration.
				playerBinder.seekTo(seekBar.getProgress());
			}
		}

	}

	@Override
	public void onPaused() {
	}

	@Override
	public void onDurationChanged(int totalDuration) {
		// The seek bar range is the duration in milliseconds, so progress values map directly to
		// playback positions.
		progressBar.setMax(totalDuration);
		String tt = formatTime(totalDuration);
		if (tt != null)
			totalTime = tt;
		waitProgress.setVisibility(View.GONE);
		playPauseButton.setBackgroundResource(R.drawable.video_view_pause);
		playPauseButton.setEnabled(true);
		progressBar.setEnabled(true);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		playerBinder = (AudioPlayerService.PlayerBinder) service;

		if (playerBinder != null) {
			playerBinder.setCallback(this);
			playerBinder.setPageListener(this);
			// Audio only, so no display surface is attached.
			playerBinder.setDisplay(null);
			playerBinder.setChannelInfo(channelInfo);
			// Channel name plus a space, the prefix that updateEpisodeTitle appends to and then
			// trims back to.
			titleBuilder = new StringBuilder(channelInfo.getName() + " ");
			// getMediaNumber takes a one-based list position, hence currentIndex + 1; a positive
			// result means the current item has an episode number to show.
			if (playerBinder.getMediaNumber(playerBinder.getCurrentIndex() + 1) > 0) {
				updateEpisodeTitle(playerBinder.getCurrentEpisode());
			} else {
				titleView.setText(titleBuilder);
			}

			Log.v("audio", "mBinder.getSeriesId() = " + playerBinder.getSeriesId());
			// Same series as the one already in the service: keep its state and only refresh the
			// controls and list button.
			if (playerBinder.getSeriesId() != null && dxid != null && playerBinder.getSeriesId().equals(dxid)) {
				Log.v("audio", "播放该集。。。");

				if (playerBinder.isPlaying()) {
					onDurationChanged(playerBinder.getDuration());
					playPauseButton.setBackgroundResource(R.drawable.video_view_pause);
				}
				onListLoaded();
			} else {
				// Different series: pause whatever the service had loaded, install this screen's
				// loader and series id, then reset the playlist.
				if (playerBinder.getSeriesId() != null)
					playerBinder.pause();
				playerBinder.setListLoader(playbackController);
				playerBinder.setSeriesId(dxid);
				playerBinder.resetPlayList();

				updateEpisodeTitle(playerBinder.getCurrentEpisode());
				resetPlaybackUi();
			}

			// Runs in both branches, once the service's playlist is settled, so the grid reflects
			// what the service now holds.
			setupEpisodeList();
			episodeAdapter.setSelectedPosition(playerBinder.getCurrentIndex());
			episodeAdapter.notifyDataSetChanged();
			episodeGrid.smoothScrollToPosition(playerBinder.getCurrentIndex());

		}
	}

	final void updateEpisodeTitle(int episode) {
		if (episode > 0) {
			// getMediaNumber takes a one-based position in the loaded list, not the episode number.
			int episodeNumber = playerBinder.getMediaNumber(episode - playerBinder.getCurrentEpisode()
					+ playerBinder.getCurrentIndex() + 1);
			if (episodeNumber > 0) {
				// Appends e.g. "第3集" and shows the full title, then rebuilds the builder from the
				// text before " 第" so the next call starts from the name and a space again.
				titleBuilder.append(String.format("第%d集", episodeNumber));
				titleView.setText(titleBuilder);
				int endIndex = titleBuilder.indexOf(" 第");
				titleBuilder = new StringBuilder(titleBuilder.substring(0, endIndex) + " ");
			}
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// Only clears the listeners; playerBinder keeps its last value.
		if (playerBinder != null) {
			playerBinder.setCallback(null);
			playerBinder.setPageListener(null);
		}
	}

	@Override
	public void onLoadStart() {
	}

	@Override
	public void onPagePrepended() {
		prevLayout.setVisibility(View.GONE);

		episodeAdapter.setSelectedPosition(playerBinder.getCurrentIndex());
		episodeAdapter.notifyDataSetChanged();

		updateEpisodeTitle(playerBinder.getCurrentEpisode());
		// Posted so the scroll adjustment runs after the refreshed grid has laid out the prepended
		// items.
		episodeGrid.post(new ScrollOffsetRunnable(this));
	}

	@Override
	public void onPageAppended() {
		nextLayout.setVisibility(View.GONE);
		episodeAdapter.setSelectedPosition(playerBinder.getCurrentIndex());
		episodeAdapter.notifyDataSetChanged();
		updateEpisodeTitle(playerBinder.getCurrentEpisode());
		// Scrolls to the current item only when no further page request is pending, so a new
		// request is not cut short by a scroll.
		if (!playerBinder.isPageRequested()) {
			episodeGrid.smoothScrollToPosition(playerBinder.getCurrentIndex());
		}
	}

	@Override
	public void onBackPressed() {
		// When the episode list is open, Back only closes it.
		if (listView.getVisibility() == View.VISIBLE) {
			listView.setVisibility(View.GONE);
			listButton.setBackgroundResource(R.drawable.video_menu_catalog_nor);
			return;
		}
		finishWithResult();
	}

	private void finishWithResult() {
		Intent intent = new Intent();
		// Returns the number of loaded playlist items as "episode", or 0 when the list was never
		// built, along with the channel's dxid.
		intent.putExtra("episode", playList != null ? playList.size() : 0);
		intent.putExtra("uuid", channelInfo.getDxid());
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onListLoaded() {
		// Once the list has loaded, the list button is enabled and the title is refreshed for the
		// current episode.
		listButton.setEnabled(true);
		listButton.setBackgroundResource(R.drawable.video_menu_catalog_nor);
		updateEpisodeTitle(playerBinder.getCurrentEpisode());
	}
}
