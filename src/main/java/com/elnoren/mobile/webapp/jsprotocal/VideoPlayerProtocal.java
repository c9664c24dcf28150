/*
 * Handles CLIENT_VIDEO_PLAYER by starting the video player activity with the page's payload passed
 * through unparsed as videoListString, plus fixed video type, tracing, module and "webapp" origin
 * settings.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.video.player.SsvideoPlayerActivity;
import com.gartetor.ui.WebClient;

public class VideoPlayerProtocal extends BaseJsProtocalExecutor {
	public VideoPlayerProtocal(Activity activity, WebClient webClient) {
		super(activity, webClient);
		clientName = "CLIENT_VIDEO_PLAYER";
	}

	@Override
	public void handle(String data) {
		startVideoPlayer(data);
	}

	private void startVideoPlayer(String videoListString) {
		Intent intent = new Intent(getActivity(), SsvideoPlayerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("videoType", 1);
		bundle.putBoolean("canTraceAfter", true);
		bundle.putInt("moduleId", 6);
		bundle.putString("from", "webapp");
		// The payload is not checked here, so empty data reaches the player as is.
		bundle.putString("videoListString", videoListString);
		intent.putExtras(bundle);
		getActivity().startActivity(intent);
	}
}
