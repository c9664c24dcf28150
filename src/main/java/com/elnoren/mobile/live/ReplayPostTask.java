/*
 * Background task that reports the current user's viewing of a replay stream to the online-count
 * endpoint and then schedules the controller's next progress tick. doInBackground expects
 * params[0] as streamName and params[1] as vdoid, and posts them with the controller's puid and
 * the user's avatar and real name as UTF-8 multipart fields. onPostExecute requeues
 * progressRunnable 10 s later while the controller is still active.
 */
package com.elnoren.mobile.live;

import android.os.AsyncTask;

import com.elnoren.mobile.ApiUrls;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.HttpUtils2;
import com.orhanobut.logger.Logger;

import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

class ReplayPostTask extends AsyncTask {
    final ReplayController controller;

    ReplayPostTask(ReplayController replayController) {
        this.controller = replayController;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            String streamName = (String) params[0];
            String vdoid = (String) params[1];
            // Main type 1 selects the email; any other type selects the phone number.
            String phone = this.controller.currentUser.getMainType() == 1 ? this.controller.currentUser.getEmail() : this.controller.currentUser.getPhone();
            String url = ApiUrls.updateOnlineCountUrl();
            MultipartEntity entity = new MultipartEntity();
            entity.addPart("streamName", new StringBody(streamName, Charset.forName("UTF-8")));
            entity.addPart("vdoid", new StringBody(vdoid, Charset.forName("UTF-8")));
            entity.addPart("puid", new StringBody(this.controller.puid, Charset.forName("UTF-8")));
            entity.addPart("iconUrl", new StringBody(this.controller.currentUser.getAvatarUrl(), Charset.forName("UTF-8")));
            entity.addPart("userName", new StringBody(this.controller.currentUser.getRealName(), Charset.forName("UTF-8")));
            // isStart is "0" while playing is true and "1" otherwise; because playing is reset
            // after a successful post, later runs send "1".
            entity.addPart("isStart", new StringBody((this.controller.playing ? 0 : 1) + "", Charset.forName("UTF-8")));
            String result = HttpUtils2.postMultipart(url, entity);
            // Reached only if postMultipart did not throw; an exception leaves playing as it was.
            this.controller.playing = false;
            Logger.d("Live Response View Status : result = " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // No result is produced, whatever happened.
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        // Runs on the main thread after the post, whatever its outcome, and requeues the tick only
        // while the activity is alive, the controller is started and liveParams is set.
        if (!CommonUtils2.isActivityDestroyed(this.controller.getContext()) && this.controller.started && this.controller.liveParams != null) {
            // Clearing every pending callback and message on this handler first means repeated
            // posts do not stack several ticks.
            this.controller.handler.removeCallbacksAndMessages(null);
            this.controller.handler.postDelayed(this.controller.progressRunnable, 10000L);
        }

    }
}
