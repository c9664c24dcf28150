/*
 * Runs on the UI thread after LoadRecentPictureThread has set latestPicture, and decides whether
 * pictureButton offers that picture. A picture is offered only if it is under 15 minutes old and
 * its time differs from the one stored in the recent_picture preferences. When offered, its
 * thumbnail is loaded into pictureIcon with Glide. The full image is used instead when the
 * thumbnail path is empty or missing on disk. saveLastPictureTime is then called.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.elnoren.core.util.StringUtil;

import java.io.File;

class RecentPictureRunnable
    implements Runnable
{

    @Override
    public void run()
    {
        // With no latest picture the button is left as it is.
        if (thread.activity.latestPicture != null)
        {
            long now = System.currentTimeMillis();
            long pictureTime = thread.activity.latestPicture.getTokenTime();
            // Only offer pictures taken within the last 15 minutes
            if (now - pictureTime < 900000L)
            {
                // A time equal to the stored last_picture_time hides the button. When nothing is
                // stored, the comparison is made against 0.
                if (pictureTime == thread.activity.context.getSharedPreferences("recent_picture", Context.MODE_PRIVATE).getLong("last_picture_time", 0L))
                {
                    thread.activity.pictureButton.setVisibility(View.GONE);
                } else
                {
                    thread.activity.pictureButton.setVisibility(View.VISIBLE);
                    String s;
                    if (thread.activity.latestPicture != null)
                    {
                        s = thread.activity.latestPicture.getThumbnailPath();
                        if (StringUtil.isEmpty(s))
                            s = thread.activity.latestPicture.getImagePath();
                        else
                        if (!(new File(s)).exists())
                            s = thread.activity.latestPicture.getImagePath();
                    } else
                    {
                        s = "camera_default";
                    }
                    String uri = "file://" + s;
                    Glide.with(thread.activity.context).load(uri).into(thread.activity.pictureIcon);
                    thread.activity.saveLastPictureTime();
                }
            } else
            {
                thread.activity.pictureButton.setVisibility(View.GONE);
            }
        }
    }

    final LoadRecentPictureThread thread;

    RecentPictureRunnable(LoadRecentPictureThread loadrecentpicturethread)
    {
        super();
        thread = loadrecentpicturethread;
    }
}
