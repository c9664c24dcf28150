/*
 * Fetches a voice attachment's playable URL off the main thread and reports it to the player's
 * TransferListener. onPreExecute signals progress. The background step picks an endpoint by
 * whether objectId2 is set and lets the owning AudioAttachmentPlayer parse the response into a
 * Result. onPostExecute turns that Result into onComplete or onFailure. The session id and
 * position are carried unchanged, so the listener can match each reply to its request.
 */
package com.elnoren.mobile.attachment;

import android.os.AsyncTask;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.audioplayer.TransferListener;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.note.bean.AttVoice;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

class AudioUrlFetchTask extends AsyncTask<Attachment, Integer, Result> {

    final AudioSourceController owner;

    final TransferListener callback;
    final long sessionId;
    final int position;

    AudioUrlFetchTask(AudioSourceController owner, TransferListener callback,
                      long sessionId, int position) {
        this.owner = owner;
        this.callback = callback;
        this.sessionId = sessionId;
        this.position = position;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onProgress(sessionId, position);
        }
    }

    @Override
    protected Result doInBackground(Attachment... attachments) {
        return fetchInBackground(attachments);
    }

    @Override
    protected void onPostExecute(Result result) {
        deliverResult(result);
    }

    // 在后台线程获取音频地址，根据objectId2是否为空使用不同的接口。
    protected Result fetchInBackground(Attachment... params) {
        Result result = new Result();
        try {
            Attachment attObj = params[0];
            AttVoice attVoice = attObj.getAtt_voice();
            // objectId2 takes priority, and objectId is used only when objectId2 is empty.
            if (!StringUtils3.isEmpty(attVoice.getObjectId2())) {
                String url = ApiUrls.getVoiceConvertStatusUrl(attObj.getAtt_voice().getObjectId2());
                String rawData = HttpUtils2.getContent(url);
                result.setRawData(rawData);
                owner.owner.onAudioUrlResolved(attObj, result);
            } else {
                String url = ApiUrls.getVoiceFileUrl(attVoice.getObjectId());
                String jsonData = HttpUtils2.getContent(url);
                result.setRawData(jsonData);
                owner.owner.onLegacyAudioUrlResolved(attObj, result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DataParser.processError(owner.owner.appContext, result, e, null);
        }
        return result;
    }

    protected void deliverResult(Result result) {
        // Status 1 is the only success, and the data is then either a local absolute path or the
        // remote URL. With a null callback nothing is reported.
        if (result.getStatus() == 1) {
            String url = (String) result.getData();
            if (callback != null) {
                callback.onComplete(sessionId, position, url);
            }
        } else {
            if (callback != null) {
                callback.onFailure(sessionId, position, null, result.getMessage());
            }
        }
    }
}
