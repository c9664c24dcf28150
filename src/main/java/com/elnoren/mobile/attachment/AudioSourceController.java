/*
 * When the player asks for a track, starts an AudioUrlFetchTask for the owner's attachment at that
 * position. Any earlier fetch is cancelled first, and AsyncTask then calls onCancelled instead of
 * onPostExecute for that fetch.
 */
package com.elnoren.mobile.attachment;

import android.os.AsyncTask;
import android.support.v4.os.AsyncTaskCompat;

import com.elnoren.mobile.audioplayer.TransferCallback;
import com.elnoren.mobile.audioplayer.TransferListener;
import com.elnoren.mobile.group.Attachment;
import com.gartetor.loader.Result;

// 播放前先从服务端获取音频的真实地址。
class AudioSourceController extends TransferCallback {

    private AsyncTask<Attachment, Integer, Result> loadTask;
    final AudioAttachmentPlayer owner;


    AudioSourceController(AudioAttachmentPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(long sessionId, int position, TransferListener callback) {

        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
        loadTask = new AudioUrlFetchTask(this, callback, sessionId, position);
        // Runs on the parallel executor. The position must be a valid index into
        // owner.attachments, or get throws on the calling thread.
        AsyncTaskCompat.executeParallel(loadTask, owner.attachments.get(position));
    }

}
