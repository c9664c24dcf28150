/*
 * Resumes the shared audio player once, when the activity that started playback reports that it is
 * ready. It relies on the owner's pendingPlay flag and the activityName recorded by startPlayback.
 */
package com.elnoren.mobile.attachment;

import android.app.Activity;

import com.elnoren.mobile.audioplayer.AudioPlayer;
import com.gartetor.util.StringUtils3;

class ActivityPlaybackListener implements AudioPlayer.ActivityCallback {

    final AudioAttachmentPlayer owner;

    ActivityPlaybackListener(AudioAttachmentPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onActivityReady(Activity activity) {
        // Activities are matched by class name, so when any other activity becomes ready the flag
        // stays set and nothing resumes.
        if (owner.pendingPlay && StringUtils3.isEqual(activity.getComponentName().getClassName(), owner.activityName)) {
            AudioPlayer.getInstance().resume();
            // 以下这个赋值，可确保进入该界面只是自动播放一次，跳转到别的界面再回来不会自动播放。
            owner.pendingPlay = false;
        }
    }
}
