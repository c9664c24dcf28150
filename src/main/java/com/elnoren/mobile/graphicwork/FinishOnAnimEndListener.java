package com.elnoren.mobile.graphicwork;

/**
 * Closes the screen after the shrink only if some text was recognized; otherwise the no-result
 * path has handled it.
 */
class FinishOnAnimEndListener implements HeartBeatShapeView1.AnimationEndCallback {
    final RecorderActivity activity;

    FinishOnAnimEndListener(RecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        String txt = activity.contentView.getText().toString();
        if (txt != null && !txt.equals("")) {
            activity.finish();
        }
    }
}
