package com.elnoren.mobile.live;

import android.os.AsyncTask;

import com.elnoren.mobile.ApiUrls;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.HttpUtils2;
import com.orhanobut.logger.Logger;

import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

/**
 * Background task that posts the streamer's status as a UTF-8 multipart form to the online-count
 * endpoint. The form holds stream name, vdoid, puid, avatar URL, real name and a start flag. Back
 * on the main thread it schedules the controller's retryRunnable 10 seconds later, but only while
 * the activity lives, the player is active and params remain. It is executed with params[0] as the
 * stream name and params[1] as the vdoid.
 */
class PostStatusTask extends AsyncTask {

    final LiveController controller;

    PostStatusTask(LiveController controller) {
        this.controller = controller;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        try {
            String streamName = (String) params[0];
            String vdoid = (String) params[1];
            String url = ApiUrls.updateOnlineCountUrl();
            MultipartEntity entity = new MultipartEntity();
            entity.addPart("streamName", new StringBody(streamName, Charset.forName("UTF-8")));
            entity.addPart("vdoid", new StringBody(vdoid, Charset.forName("UTF-8")));
            entity.addPart("puid", new StringBody(controller.puid, Charset.forName("UTF-8")));
            entity.addPart("iconUrl", new StringBody(controller.userInfo.getAvatarUrl(), Charset.forName("UTF-8")));
            entity.addPart("userName", new StringBody(controller.userInfo.getRealName(), Charset.forName("UTF-8")));
            // Sends "0" while needsReset is true and "1" otherwise.
            entity.addPart("isStart", new StringBody((controller.needsReset ? 0 : 1) + "", Charset.forName("UTF-8")));
            String result = HttpUtils2.postMultipart(url, entity);
            // Cleared only after the post returns without throwing. So the first successful post
            // after a reset sends isStart 0, and later ones send 1.
            controller.needsReset = false;
            Logger.d("Live Response View Status : result = " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        if (!CommonUtils2.isActivityDestroyed(controller.getContext())
                && controller.playerActive
                && controller.liveParams != null) {
            // Dropping everything queued on timerHandler first keeps only this new retry pending,
            // instead of stacking one per finished post.
            controller.timerHandler.removeCallbacksAndMessages(null);
            controller.timerHandler.postDelayed(controller.retryRunnable, 10000);
        }
    }
}
