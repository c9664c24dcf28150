/*
 * Handles the CLIENT_AUDIO_PLAYER message from the web page: the JSON payload is parsed into an
 * AudioList and passed to the shared SubjectAudioPlayer, and the hosting fragment is then marked
 * as playing. On a mobile network a non-cancelable dialog is shown first and playback is left to
 * its two button listeners. The negative listener gets the parsed list and the positive one gets
 * the raw JSON string.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.subject.audioplayer.AudioList;
import com.elnoren.mobile.subject.audioplayer.SubjectAudioPlayer;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.gartetor.common.JsonParser;
import com.gartetor.ui.WebClient;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

import io.vov.vitamio.R;

import java.util.ArrayList;

public class AudioPlayerClient extends BaseJsProtocalExecutor {
    private WebAppViewerFragment fragment;

    public AudioPlayerClient(Activity activity, WebClient webClient, WebAppViewerFragment fragment) {
        super(activity, webClient);
        clientName = "CLIENT_AUDIO_PLAYER";
        this.fragment = fragment;
    }

    @Override
    public void handle(String result) {
        // A null or empty payload is ignored, so neither the dialog nor playback happens.
        if (StringUtils3.isEmpty(result)) {
            return;
        }

        AudioList audioList = JsonParser.getInstance().fromJson(result, AudioList.class);
        // A payload without a list still gives the dialog listener a non-null, empty list.
        if (audioList.getList() == null) {
            audioList.setList(new ArrayList<>());
        }

        // On a mobile network, ask before playing
        if (HttpUtils2.isMobileNetwork(getActivity())) {
            CustomerDialog dialog = new CustomerDialog(getActivity());
            dialog.setTitle("提示");
            dialog.setMessage("当前为2G/3G/4G网络，是否要继续播放？");
            dialog.setCancelable(false);
            dialog.setNegativeButton(R.string.cancel, new AudioPlayListener(this, audioList));
            dialog.setPositiveButton(com.elnoren.mobile.wenhuatongchuan.R.string.ok, new ConfirmClickListener(this, result));
            dialog.show();
        } else {
            playAudio(result);
        }
    }

    /**
     * Parses the JSON again instead of taking a parsed list, so callers only need the raw string;
     * a missing list becomes an empty one before play is called.
     */
    final void playAudio(String audioListJson) {
        AudioList audioList = JsonParser.getInstance().fromJson(audioListJson, AudioList.class);

        if (audioList.getList() == null) {
            audioList.setList(new ArrayList<>());
        }
        SubjectAudioPlayer.getInstance().play(activity, audioList);
        fragment.setAudioPlaying(true);
    }
}
