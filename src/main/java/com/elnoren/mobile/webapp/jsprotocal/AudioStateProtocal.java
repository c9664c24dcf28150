/*
 * Answers the web page's CLIENT_AUDIO_STATE request by reading the shared audio player's current
 * play status and sending it back to JavaScript as JSON under the same client name.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.subject.audioplayer.PlayStatus;
import com.elnoren.mobile.subject.audioplayer.SubjectAudioPlayer;
import com.gartetor.common.JsonParser;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtil;

public class AudioStateProtocal extends BaseJsProtocalExecutor {
    
    public static final String AUDIO_STATE_PROTOCOL = "CLIENT_AUDIO_STATE";
    
    public AudioStateProtocal(Activity mainActivity, WebClient webClient) {
        super(mainActivity, webClient);
        this.clientName = AUDIO_STATE_PROTOCOL;
    }

    @Override
    public void handle(String data) {
        // An empty payload ends the request with no reply.
        if (StringUtil.isEmpty(data)) {
            return;
        }
        PlayStatus status = SubjectAudioPlayer.getInstance().getPlayStatus();
        // With no status yet, the page receives no callback at all.
        if (status != null) {
            triggerJs(clientName, JsonParser.getInstance().toJson(status));
        }
    }
    
}
