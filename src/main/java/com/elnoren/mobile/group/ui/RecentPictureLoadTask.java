/*
 * Fetches the newest image from the editor's DAO on a worker thread, then, on the main thread,
 * decides whether to show it as a quick-attach thumbnail. A picture is shown only if it is recent
 * and newer than the last one offered. The time of that last picture is kept in the private
 * recent_picture preferences, so each picture is offered once.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import com.bumptech.glide.Glide;
import com.elnoren.core.util.StringUtil;
import com.gartetor.common.ImageItem;

import java.io.File;

class RecentPictureLoadTask extends AsyncTask {

    final ReplyEditorFragment fragment;

    RecentPictureLoadTask(ReplyEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        return loadRecentPicture((Void[]) objArr);
    }

    @Override
    protected void onPostExecute(Object imageItem) {
        showRecentPicture((ImageItem) imageItem);
    }

    protected ImageItem loadRecentPicture(Void... voidArr) {
        // Runs on the worker thread, and its result is handed to onPostExecute.
        return this.fragment.groupDao.getLatestImage();
    }

    protected void showRecentPicture(ImageItem imageItem) {
        // Stops here when the fragment reports that it is finishing, leaving the views untouched.
        if (!this.fragment.isFinishing()) {
            super.onPostExecute(imageItem);
            if (imageItem != null) {
                String thumbnailPath;
                // Stored on the fragment even when the thumbnail ends up hidden.
                this.fragment.pendingImage = imageItem;
                long currentTimeMillis = System.currentTimeMillis();
                long tokenTime = imageItem.getTokenTime();
                // Only pictures taken within the last 15 minutes are offered
                if (currentTimeMillis - tokenTime < 900000) {
                    SharedPreferences sharedPreferences = this.fragment.context.getSharedPreferences("recent_picture", Context.MODE_PRIVATE);
                    // Example: a stored time of 1000 and a token time of 2000 show the thumbnail
                    // and store 2000; a later run with the same picture compares 2000 > 2000,
                    // which fails, so the thumbnail is hidden.
                    if (tokenTime > sharedPreferences.getLong("last_picture_time", 0)) {
                        this.fragment.newPictureLayout.setVisibility(View.VISIBLE);
                        if (imageItem != null) {
                            // Falls back to the full image path when the thumbnail path is empty
                            // or names a file that does not exist.
                            thumbnailPath = imageItem.getThumbnailPath();
                            if (StringUtil.isEmpty(thumbnailPath)) {
                                thumbnailPath = imageItem.getImagePath();
                            } else if (!new File(thumbnailPath).exists()) {
                                thumbnailPath = imageItem.getImagePath();
                            }
                        } else {
                            thumbnailPath = "camera_default";
                        }
                        Glide.with(this.fragment.context).load("file://" + thumbnailPath).into(this.fragment.newPictureView);
                        // commit() writes synchronously, so the stored time is updated before the
                        // method returns.
                        sharedPreferences.edit().putLong("last_picture_time", tokenTime).commit();
                        return;
                    }
                    this.fragment.newPictureLayout.setVisibility(View.GONE);
                    return;
                }
                this.fragment.newPictureLayout.setVisibility(View.GONE);
            }
        }
    }
}
