/*
 * Answers the player's request for media data at a playlist index by starting a MediaInfoTask for
 * the matching profile on the parallel executor. Only one task is tracked: an earlier one that is
 * not yet cancelled is cancelled before the new one starts.
 */
package com.elnoren.mobile.subject.audioplayer;

import android.os.AsyncTask;
import android.support.v4.os.AsyncTaskCompat;

import com.elnoren.mobile.audioplayer.TransferCallback;
import com.elnoren.mobile.audioplayer.TransferListener;
import com.gartetor.loader.Result;

class MediaInfoLoader extends TransferCallback {

    private AsyncTask<SubjectAudioProfile, Integer, Result> loadTask;

    final SubjectAudioPlayer owner;

    MediaInfoLoader(SubjectAudioPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(long sessionId, int index, TransferListener listener) {
        if (loadTask != null && !loadTask.isCancelled()) {
            // Cancelling with interrupt lets the newer request supersede a pending fetch; a
            // cancelled AsyncTask skips onPostExecute, so its listener is not called.
            loadTask.cancel(true);
        }

        loadTask = new MediaInfoTask(this, listener, sessionId, index);
        // profiles is the snapshot taken in startPlayback; an index outside it makes get throw.
        SubjectAudioProfile profile = owner.profiles.get(index);
        AsyncTaskCompat.executeParallel(loadTask, profile);
    }
}
