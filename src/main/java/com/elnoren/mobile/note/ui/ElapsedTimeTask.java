/*
 * Background task that keeps the record-video screen's elapsed-time label current. doInBackground
 * loops until the task is cancelled, publishing the milliseconds since the owner's startTime; each
 * published value is formatted with the owner's timeFormat and set on its timeView on the UI
 * thread.
 */
package com.elnoren.mobile.note.ui;

import android.os.AsyncTask;

class ElapsedTimeTask extends AsyncTask {
    final RecordVideoFragment owner;

    ElapsedTimeTask(RecordVideoFragment owner) {
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.runTimer((Void[])params);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        this.updateElapsedText((Long[])values);
    }


    protected Void runTimer(Void... params) {
        while(true) {
            if(!this.isCancelled()) {
                this.publishProgress(new Long[]{System.currentTimeMillis() - this.owner.startTime});
                continue;
            }

            return null;
        }
    }

    protected void updateElapsedText(Long... values) {
        // Updates that arrive after cancellation are dropped, so the label stops changing once the
        // task is cancelled.
        if(!this.isCancelled()) {
            long elapsedTime = values[0].longValue();
            String timeText = this.owner.timeFormat.format(Long.valueOf(elapsedTime));
            this.owner.timeView.setText(timeText);
        }

    }
}
