/*
 * Plays one video from the intent's data URI and reports viewing progress to a server. onCreate
 * wires listener objects to the MoocVideoView, looks up the VideoBean by the "objectid" and
 * "knowledgeId" extras, and registers CloseVideoReceiver. onResume applies the head-offset limit
 * and starts playback. Progress reaches commitPlayProgress from the view's report callback and, at
 * completion, from a worker thread. A failed report is saved to the "fanya" preferences for
 * FyBackstageService to retry.
 */
package com.elnoren.fanya.aphone.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.MediaController;

import com.android.common.utils.HttpUtils;
import com.elnoren.fanya.aphone.ui.chapter.CardWebBridge;
import com.elnoren.fanya.aphone.view.MoocVideoView;
import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.fanya.common.model.VideoBean;
import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.Md5Utils;

/**
 * 
 * 视频播放器
 */
public class PlayerActivity extends BaseActivity2 implements MediaPlayer.OnErrorListener {
	static final String TAG = "PlayerActivity";

	MoocVideoView videoView;
	View progressBar;
	Handler handler = new Handler();
	VideoBean video;
	private String knowledgeId;
	private String clazzId;
	private BroadcastReceiver closeReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_activity);
		Log.d(TAG, "onCreate()");
		progressBar = findViewById(R.id.progressBar);
		videoView = (MoocVideoView) findViewById(R.id.videoView);

		Intent intent = getIntent();
		Uri uri = intent.getData();
		if (uri == null) {// uri为null时，退出播放
			finish();
			return;
		}

		setupPlayer();

		String objectId = intent.getStringExtra("objectid");
		knowledgeId = intent.getStringExtra("knowledgeId");
		clazzId = intent.getStringExtra("clazzId");
		// onResume, the listeners and commitPlayProgress read video without a null check, so this
		// lookup is expected to find a bean.
		video = CardWebBridge.findVideoBean(objectId, knowledgeId);
		videoView.setVideo(video);

		videoView.setVideoURI(uri);

		IntentFilter localIntentFilter = new IntentFilter(
				"com.elnoren.fanya.aphone.bcr.close.video");
		closeReceiver = new CloseVideoReceiver(this);
		registerReceiver(closeReceiver, localIntentFilter);
	}
	
	/**
	 * 设置Player
	 */
	public void setupPlayer() {
		videoView.setMediaController(new MediaController(PlayerActivity.this, true));
		videoView.setOnPreparedListener(new VideoPreparedListener(this));
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		videoView.setPlayCallback(new VideoPlayCallback(this));
		videoView.setOnErrorListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// -1 passes through unchanged; otherwise seconds become milliseconds, e.g. 30 gives 30000.
		if (video.getHeadOffset() == -1){
			videoView.setMaxProgress(-1);
		}else{
			videoView.setMaxProgress(video.getHeadOffset() * 1000);
		}
		videoView.start();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		videoView.pause();
	}

	@Override
	public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		Log.d(TAG, "onError()-what:" + what + ";extra:" + extra);
		videoView.start();
		// Returning true marks the error handled, so the completion listener does not also report
		// the video as finished.
		return true;
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Log.d(TAG, "onRestoreInstanceState()");
		video = (VideoBean) savedInstanceState.getSerializable("video");
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.d(TAG, "onSaveInstanceState()");
		outState.putSerializable("video", video);
	}

 

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * 提交播放进度
	 */
	@SuppressLint("DefaultLocale")
	final void commitPlayProgress(int seconds) {
		// seconds is really milliseconds; the bean's duration in seconds is converted here,
		// falling back to the view's duration when it is not positive.
		int duration = video.getDuration() * 1000;
		if (duration <= 0) {
			duration = videoView.getDuration();
		}
		// -1 means completion: for a 300 s video, seconds becomes 300000 and position 300, and the
		// final check then finishes the activity.
		if (seconds == -1) {
			seconds = duration;
		}
		int position = seconds / 1000;
		Log.d(TAG, "commitPlayProgress:" + seconds);

		if (UserPrefs.hasLoggedInUser(this)) { //提交播放进度
			String baseUrl = video.getReportUrl();
			if (baseUrl == null || "".equals(baseUrl.trim())) {
				return;
			}
			String abc = "null";
			int vbegin = video.getVbegin();
			// clipTime stays the text "null" unless the clip starts after 0 or its end differs
			// from the duration.
			if (vbegin != 0 || video.getVend() != video.getDuration()) {//裁切视频
				abc = "" + video.getVbegin();
			}
			// enc is the MD5 of the fixed prefix plus the position in milliseconds, e.g. position
			// 300 appends 300000.
			String tmp = "YOUR_ENC_SALT" + position * 1000;
			String enc = Md5Utils.md5(tmp);
			String totalUrl = baseUrl + String.format("?otherInfo=nodeId_%s&playingTime=%s&duration=%d&akid=null&jobid=%s&clipTime=%s&clazzId=%s&objectId=%s&userid=%s&isdrag=%d&enc=%s&dtype=Video&view=json",
					knowledgeId, position, duration / 1000, video.getJobid(),
					abc, clazzId, video.getObjectid(), UserPrefs.getCurrentUserId(this),
					0, enc);
			// A null response counts as failure; the URL and time are saved for FyBackstageService
			// to retry, replacing any earlier unsent report.
			if (HttpUtils.httpGet(totalUrl, null) == null) {
				SharedPreferences sharedPreferences = getSharedPreferences("fanya", MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("saveVideoProgressUrl", totalUrl);
				editor.putLong("saveVideoProgressTime", System.currentTimeMillis());
				editor.commit();
			}
		}
		if (seconds == duration) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		if (closeReceiver != null) {
			// Null when onCreate returned early for a missing URI, so nothing was registered.
			unregisterReceiver(closeReceiver);
		}
		super.onDestroy();
	}
}
