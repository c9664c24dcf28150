/*
 * Reacts to a choice in one line spinner. The chosen name from urlAdapter becomes lineNameB, and
 * the two-level lineMap, keyed first by lineNameA and then by lineNameB, gives the VideoLineBean
 * to play. Nothing plays until lineNameA has also been set by SecondLineSelectedListener, which
 * mirrors this class with the two keys swapped. Each selection clears playerPrepared, points
 * currentVideo at the new line URL, sets the resume position and asks playerHandler to start.
 */
package com.elnoren.fanya.aphone.ui.video;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class FirstLineSelectedListener implements AdapterView.OnItemSelectedListener {
    final VideoPlayerActicity activity;
    final Map lineMap;

    FirstLineSelectedListener(VideoPlayerActicity activity, Map lineMap) {
        this.activity = activity;
        this.lineMap = lineMap;
    }

    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        this.activity.playerPrepared = false;
        this.activity.lineNameB = this.activity.urlAdapter.getLineNameAt(i);
        if (this.activity.lineNameA != null) {
            // The outer get returns the inner Map for lineNameA; both levels must hold an entry
            // for the current pair of names.
            this.activity.currentLine = (VideoLineBean) ((Map) this.lineMap.get(this.activity.lineNameA)).get(this.activity.lineNameB);
            this.activity.currentVideo.setStrVideoRemoteUrl(this.activity.currentLine.getLineUrl());
            this.activity.urlAdapter.setSelectedIndex(i);
            this.activity.waitProgress.setVisibility(View.VISIBLE);
            // Resume five seconds before the last play time, never before the start
            this.activity.currentPosition = (this.activity.videoBean.getPlayTime() - 5) * 1000;
            // With a play time of 12 the position is (12 - 5) * 1000 = 7000 ms; with a play time
            // of 3 it is -2000, which is clamped to 0.
            this.activity.currentPosition = this.activity.currentPosition < 0 ? 0 : this.activity.currentPosition;
            this.activity.currentVideo.setnCurrentPlayTime(this.activity.currentPosition);
            this.activity.playbackRequested = true;
            // Message 3 (MSG_START_PLAYBACK) plays the chosen line.
            this.activity.playerHandler.sendEmptyMessage(3);
            Log.d("VideoPlayerActicity", "onItemSelected:" + i);
        }
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
