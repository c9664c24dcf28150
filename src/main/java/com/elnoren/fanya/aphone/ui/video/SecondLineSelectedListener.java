/*
 * Reacts to a choice in the other line spinner. The chosen name from lineAdapter becomes
 * lineNameA, the outer key of lineMap. Playback waits until lineNameB has been set by
 * FirstLineSelectedListener, which mirrors this class with the keys swapped. Once both names
 * exist, it looks up the VideoLineBean, points currentVideo at its URL, marks the choice in
 * lineAdapter, sets the resume position and asks playerHandler to start, with playerPrepared
 * cleared on every selection.
 */
package com.elnoren.fanya.aphone.ui.video;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class SecondLineSelectedListener implements AdapterView.OnItemSelectedListener {
    final VideoPlayerActicity activity;
    final Map lineMap;

    SecondLineSelectedListener(VideoPlayerActicity activity, Map lineMap) {
        this.activity = activity;
        this.lineMap = lineMap;
    }

    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        this.activity.playerPrepared = false;
        this.activity.lineNameA = this.activity.lineAdapter.getLineNameAt(i);
        if (this.activity.lineNameB != null) {
            // The inner Map is keyed by lineNameB; both levels must hold an entry for the current
            // pair of names.
            this.activity.currentLine = (VideoLineBean) ((Map) this.lineMap.get(this.activity.lineNameA)).get(this.activity.lineNameB);
            this.activity.currentVideo.setStrVideoRemoteUrl(this.activity.currentLine.getLineUrl());
            this.activity.lineAdapter.setSelectedIndex(i);
            this.activity.waitProgress.setVisibility(View.VISIBLE);
            // Resume five seconds before the last play time, never before the start
            this.activity.currentPosition = (this.activity.videoBean.getPlayTime() - 5) * 1000;
            // With a play time of 8 the position is (8 - 5) * 1000 = 3000 ms; any play time below
            // 5 gives a negative value, which is clamped to 0.
            this.activity.currentPosition = this.activity.currentPosition < 0 ? 0 : this.activity.currentPosition;
            this.activity.currentVideo.setnCurrentPlayTime(this.activity.currentPosition);
            this.activity.playbackRequested = true;
            // Message 3 (MSG_START_PLAYBACK) plays the chosen line, as in the other listener.
            this.activity.playerHandler.sendEmptyMessage(3);
            Log.d("VideoPlayerActicity", "onItemSelected:" + i);
        }
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
