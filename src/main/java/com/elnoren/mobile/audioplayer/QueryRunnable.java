/*
 * Queries the media store on a worker thread for external-storage audio marked as music, sorted by
 * title ascending. Each row becomes one Audio built from its path, title, album and artist. The
 * finished list, possibly empty, goes to the scan callback on that same worker thread.
 */
package com.elnoren.mobile.audioplayer;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

class QueryRunnable implements Runnable{
    final MediaScanListener scanListener;

    QueryRunnable(MediaScanListener scanListener){
        this.scanListener = scanListener;
    }

    @Override
    public void run() {

        //通过ContentProviders保存储存的媒体信息
        ContentResolver contentResolver = scanListener.context.getContentResolver();

        // 外部存储上的音频文件
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        //只查询音乐文件
        String selection = MediaStore.Audio.Media.IS_MUSIC + "!= 0";

        //按标题升序排列
        String sortOrder = MediaStore.Audio.Media.TITLE + " ASC";

        // A null projection returns every column.
        Cursor cursor = contentResolver.query(uri, null, selection, null, sortOrder);
        List<Audio> list = new ArrayList<>();

        // A null cursor yields an empty list, which is still delivered to the callback.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                //获得文件路径
                String data = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));

                Audio item = new Audio(data, title, album, artist);
                list.add(item);
            }
            cursor.close();
        }

        //回调扫描结果
        if (scanListener.callback != null) {
            // Called on the worker thread, so receivers must switch threads before touching views.
            scanListener.callback.onScanComplete(list);
        }
    }
}
