/*
 * Filters files for choosing audio: every directory passes, and regular files pass only below a
 * size limit and with an .mp3, .amr or .aac ending. queryAudioItem separately looks a file path up
 * in MediaStore's external audio table and copies the first matching row into an AudioItem.
 */
package com.elnoren.mobile.note;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.elnoren.bookshelf.imports.AudioItem;

import java.io.File;
import java.io.FileFilter;

public class AudioFileFilter implements FileFilter {
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes; the comparison below is strict, so a file of exactly
     * this size is rejected.
     */
    private long maxFileSize	= 50 * 1024 * 1024;

    @Override
    public boolean accept(File pathname) {

        if (pathname.isFile() && pathname.length() < maxFileSize) {
            return isAudioFile(pathname);
        }

        // Anything that is neither a directory nor a small enough file is rejected.
        return pathname.isDirectory();
    }

    @SuppressLint("DefaultLocale")
    public static boolean isAudioFile(File file){
        // The whole path is lowercased first, so "Song.MP3" matches; the lint suppression covers
        // toLowerCase without a locale.
        return file.getAbsolutePath().toLowerCase().endsWith(".mp3")
                || file.getAbsolutePath().toLowerCase().endsWith(".amr")
                || file.getAbsolutePath().toLowerCase().endsWith(".aac");
    }

    /**
     * Returns null when the query gives no cursor or no row whose DATA column equals sourceUrl
     * exactly; otherwise only the first row is read.
     */
    public static AudioItem queryAudioItem(Context context,String sourceUrl){
        AudioItem item = null;
        ContentResolver resolver = context.getContentResolver();
        String selection = MediaStore.Audio.Media.DATA + "=?";
        String selectionArgs[] = new String[]{sourceUrl};
        Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, null);
        if(cursor!=null&&cursor!=null&& cursor.moveToFirst()){
            item = new AudioItem();
            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
            String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
            String arrtist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
            // The media store's "<unknown>" artist is replaced with a fixed display label.
            if("<unknown>".equals(arrtist)){
                arrtist =   "未知艺术家";
            }
            String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
            String url = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
            long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
            String name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
            item.setTitle(title);
            item.setArrtist(arrtist);
            item.setAlbum(album);
            item.setSize(size);
            item.setUrl(url);
            item.setName(name);
            item.setId(id);
            // The cursor is closed on both the found and the not-found paths before returning.
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        return item;
    }
}
