/*
 * Receives the media scanner's completion notice and starts a new thread running QueryRunnable.
 * QueryRunnable reads this object's context and callback to query the media store and report the
 * results.
 */
package com.elnoren.mobile.audioplayer;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final Context context;
    final AudioUtils.ScanCallback callback;

    MediaScanListener(Context context, AudioUtils.ScanCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    // 执行音频文件的耗时任务 不能在主线程
    @Override
    public void onScanCompleted(String path, Uri uri) {
        //在新线程中查询
        new Thread(new QueryRunnable(this)).start();
    }
}
