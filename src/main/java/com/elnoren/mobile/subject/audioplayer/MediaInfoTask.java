/*
 * Fetches the JSON at a profile's media info URL on a background thread, then on the main thread
 * passes it to SubjectAudioPlayer.parseResult and reports the outcome to the TransferListener.
 * onPreExecute signals progress, doInBackground fills a Result with raw text or an error, and
 * onPostExecute completes with the mp3 URL or reports failure with the result message. The session
 * id and index captured at construction tie the reply to the playlist that asked for it.
 */
package com.elnoren.mobile.subject.audioplayer;

import android.os.AsyncTask;

import com.elnoren.mobile.audioplayer.TransferListener;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.util.HttpUtils2;

class MediaInfoTask extends AsyncTask<SubjectAudioProfile, Integer, Result> {

    final MediaInfoLoader owner;
    final TransferListener callback;
    final long sessionId;
    final int index;

    MediaInfoTask(MediaInfoLoader owner,
                  TransferListener callback, long sessionId, int index) {
        this.owner = owner;
        this.callback = callback;
        this.sessionId = sessionId;
        this.index = index;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onProgress(sessionId, index);
        }
    }

    @Override
    protected Result doInBackground(SubjectAudioProfile... params) {
        return fetchMediaInfo(params);
    }

    @Override
    protected void onPostExecute(Result result) {
        handleResult(result);
    }

    protected Result fetchMediaInfo(SubjectAudioProfile... params) {
        Result result = new Result();
        try {
            // Only the first argument is used; MediaInfoLoader passes exactly one profile.
            String link = params[0].getMediaInfoUrl();
            String json = HttpUtils2.fetchTextWithCookies(link);
            result.setRawData(json);
        } catch (Exception e) {
            e.printStackTrace();
            // Raw data is never set on this path, so parseResult leaves the status and message as
            // DataParser set them.
            DataParser.processError(owner.owner.appContext, result, e, null);
        }

        return result;
    }

    protected void handleResult(Result result) {
        owner.owner.parseResult(result);
        // parseResult sets status 1 only when the reply's result is 1 and it carries a non-null
        // mp3, so getData holds an AudioContentResult here.
        if (result.getStatus() == 1) {
            AudioContentResult ref = (AudioContentResult) result.getData();
            if (callback != null) {
                String url = ref.getData().getMp3();
                // The URL is written back into the shared audioList only if no newer playlist has
                // started since this task was created; a stale session still receives its
                // callback.
                if (sessionId == owner.owner.sessionId) {
                    SubjectAudioProfile sp = owner.owner.audioList.getList().get(index);
                    sp.setMediaPath(url);
                }
                callback.onComplete(sessionId, index, url);
            }
        } else {
            if (callback != null) {
                // The message comes either from the reply's msg, set by parseResult, or from
                // DataParser after a failed fetch.
                callback.onFailure(sessionId, index, null, result.getMessage());
            }
        }
    }

}
