/*
 * Turns a JSON play-status message from the web page into a PlayStatus object and hands it to the
 * shared SubjectAudioPlayer instance. Empty data or a null parse result leaves the player
 * untouched.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.subject.audioplayer.PlayStatus;
import com.elnoren.mobile.subject.audioplayer.SubjectAudioPlayer;
import com.gartetor.common.JsonParser;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;

/**
 * 语音播放控制<br>
 * 
 */
public class AudioControlProtocol extends BaseJsProtocalExecutor {

	/**
	 * Holds the same string that the constructor assigns to clientName.
	 */
	public static final String AUDIO_CONTROL_NAME = "CLIENT_AUDIO_CONTROL";

	public AudioControlProtocol(Activity activity, WebClient webClient) {
		super(activity, webClient);
		clientName = "CLIENT_AUDIO_CONTROL";
	}

	@Override
	public void handle(String data) {
		if (!StringUtils3.isEmpty(data)) {
			PlayStatus status = JsonParser.getInstance().fromJson(data, PlayStatus.class);
			if (status != null) {
				SubjectAudioPlayer.getInstance().applyPlayStatus(status);
			}
		}
	}
}
