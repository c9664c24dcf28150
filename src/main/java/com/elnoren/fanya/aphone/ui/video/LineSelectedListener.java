package com.elnoren.fanya.aphone.ui.video;

import android.view.View;
import android.widget.AdapterView;

/**
 * Spinner listener that hands the selected position straight to applyPlaybackSpeed. The activity
 * receives only the index, so the spinner's item order must match what that method expects.
 */
class LineSelectedListener implements AdapterView.OnItemSelectedListener {
    final VideoPlayerActicity activity;

    LineSelectedListener(VideoPlayerActicity activity) {
        this.activity = activity;
    }

    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        this.activity.applyPlaybackSpeed(i);
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
