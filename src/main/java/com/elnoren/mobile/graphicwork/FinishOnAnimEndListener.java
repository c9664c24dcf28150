package com.elnoren.mobile.graphicwork;

/**
 * Stops the recording and returns it after the shrink only if some text was recognized; otherwise
 * the no-result path has handled it.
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
            activity.stopRecording();
            activity.finishWithResult();
        }
    }
}
