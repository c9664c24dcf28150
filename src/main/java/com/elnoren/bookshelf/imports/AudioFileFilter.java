/*
 * File filter for browsing to MP3 files, plus a lookup that turns a file path into an AudioItem
 * from the device's media store. accept lets directories through so browsing can descend into
 * them. Regular files pass only when they end in .mp3, ignoring case, and are under the size cap.
 */
package com.elnoren.bookshelf.imports;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileFilter;

public class AudioFileFilter implements FileFilter{
	
	/**
	 * Upper size bound in bytes: 50 × 1024 × 1024 = 52,428,800.
	 */
	private long maxFileSize = 50l * 1024l * 1024l;
	
	@Override
	public boolean accept(File file) {
		// A file at or over the cap falls to the else branch, where isDirectory is false, so it is
		// rejected.
		if (file.isFile() && file.length() < maxFileSize) {
			return isMp3(file);
		} else {
			return file.isDirectory();
		}
	}
	@SuppressLint("DefaultLocale")
	public static boolean isMp3(File file) {
		return file.getAbsolutePath().toLowerCase().endsWith(".mp3");
	}
	
	/**
	 * Finds the media store row whose DATA column equals path exactly and copies the first row
	 * into a new AudioItem. Returns null when the query gives no cursor or no rows, and closes the
	 * cursor on both the found and the empty path.
	 */
	public static AudioItem queryAudioItem(Context context,String path){
		ContentResolver resolver = context.getContentResolver();
		String selection = MediaStore.Audio.Media.DATA + "=?";
		String[] selectionArgs = new String[]{path};
		Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, selection , selectionArgs, null);
		if (cursor != null) {
			if (cursor!= null && cursor.moveToFirst()) {
				AudioItem audio = new AudioItem();
				long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
				String title = cursor.getString((cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)));  // 音乐标题
				String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)); // 音乐艺术家
				// The media store's placeholder artist text is replaced with a localized
				// unknown-artist label.
				if ( "<unknown>".equals(artist)) {
					artist = "未知艺术家";
				}
				String album  = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));  // 音乐专辑
				String url    = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));   // 音乐路径
				long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));         // 文件大小
				String name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));         // 文件名
				
				audio.setTitle(title);
				audio.setArrtist(artist);
				audio.setAlbum(album);
				audio.setSize(size);
				audio.setUrl(url);
				audio.setName(name);
				audio.setId(id);
				
				cursor.close();
				return audio;
			}
			cursor.close();
		}
		return null;
	}
}
