/*
 * Runs after an image download for a chat item fails and first hides the progress bar. On HTTP 403
 * it downloads the thumbnail URL again into that URL's CachePaths image file.
 */
package com.elnoren.mobile.chat.widget;

import android.view.View;

import com.gartetor.cache.CachePaths;

import java.io.File;
import java.net.HttpURLConnection;

class DownloadFailRunnable implements Runnable {

    final ChatRecordItemView.ImageStatusCallback owner;
    final int statusCode;

    DownloadFailRunnable(ChatRecordItemView.ImageStatusCallback owner, int statusCode) {
        super();
        this.owner = owner;
        this.statusCode = statusCode;
    }

    @Override
    public void run() {
        owner.itemView.progressBar.setVisibility(View.GONE);
        // 403 is the only status that retries; any other status refreshes the whole chat list
        // through the adapter.
        if (statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
            File imgFile = new File(CachePaths.getImagePath(owner.thumbnailUrl));
            owner.itemView.downloadToFile(imgFile, owner.thumbnailUrl);
        } else {
            owner.itemView.chattingActivity.adapter.notifyDataSetChanged();
        }
    }
}
