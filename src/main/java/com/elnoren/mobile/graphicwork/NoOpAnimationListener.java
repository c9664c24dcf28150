/*
 * Empty end-of-shrink callback. ShapeHandler calls endCallback without checking it, so
 * stopRecording needs some callback to pass.
 */
package com.elnoren.mobile.graphicwork;

class NoOpAnimationListener implements HeartBeatShapeView1.AnimationEndCallback {
    final RecorderActivity activity;

    NoOpAnimationListener(RecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
    }
}
