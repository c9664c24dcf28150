/*
 * Forwards playback events to MyAudios.updateDeleteCount with code 2 on start and stop, 0 on
 * resume and 1 on reset. Every other callback, including pause, completion and buffering, does
 * nothing.
 */
package com.elnoren.mobile.main.home.ui;

import com.elnoren.video.player.AudioPlayerService;

class AudioPlayerListener implements AudioPlayerService.PlaybackCallback
{
	final MyAudios audios;
	AudioPlayerListener(MyAudios audios) {
		this.audios = audios;
	}
	
	@Override
	public void onListLoaded() {
	}

	@Override
	public void onPlayStarted() {
		audios.updateDeleteCount(2);
	}

	@Override
	public void onStopped() {
		audios.updateDeleteCount(2);
	}

	@Override
	public void onEpisodeChanged(int episode) {
		
	}

	@Override
	public void onDurationChanged(int duration) {
		
	}

	@Override
	public void onPaused() {
		
	}

	@Override
	public void onResumed() {
		audios.updateDeleteCount(0);
	}

	@Override
	public void onNextEpisode() {
		
	}
	
	@Override
	public void onReset() {
		audios.updateDeleteCount(1);
	}

	@Override
	public void onCompleted() {
	}

	@Override
	public void onBufferChanged(int percent) {
		
	}

}
