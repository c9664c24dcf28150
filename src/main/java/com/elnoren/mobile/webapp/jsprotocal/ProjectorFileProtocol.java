/*
 * Maps a page request for a projectable file onto a Book whose cache file name is the MD5 of its
 * URL plus the extension for its type. If that file is already in the external cache dir, the PPT
 * projector settings screen opens on it. Otherwise a download starts, unless the same ssid is
 * already in downloadingIds, and in both cases a toast asks the user to wait. The id list is
 * handed to the downloader together with the book.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.elnoren.document.Book;
import com.elnoren.mobile.projector.pptprojector.ProjectorSettingsActivityForPPT;
import com.gartetor.common.JsonParser;
import com.gartetor.ui.WebClient;
import com.gartetor.util.Md5Utils;
import com.gartetor.util.StringUtils3;

import java.io.File;
import java.util.ArrayList;

/**
 * 投影文件协议<br>
 * 文件已缓存时打开投影设置，否则开始下载<br>
 */
public class ProjectorFileProtocol extends BookProtocalBase {
	/**
	 * Recomputed on every call from downloadingIds, so it carries nothing from one request to the
	 * next.
	 */
	private boolean canDownload = true;
	private static String PROTOCOL_NAME = "CLIENT_PROJECTOR_FILE";
	/**
	 * This class only adds ids here, just before a download starts. The list itself is passed to
	 * bookDownloader with the book.
	 */
	private ArrayList<String> downloadingIds = new ArrayList<String>();
	public ProjectorFileProtocol(Activity activity, WebClient webClient) {
		super(activity, webClient);
		this.hostActivity = activity;
	}

	private Activity hostActivity;

	@Override
	public void handle(String data) {
		openFile(data);
	}


	public void openFile(String data) {
		FileInfo coursePPt = JsonParser.getInstance().fromJson(data, FileInfo.class);
		Book book = new Book();
		book.bookProtocol = coursePPt.url;
		book.pdzUrl = book.bookProtocol;
		book.ssid = Md5Utils.md5(book.bookProtocol);
		book.title = coursePPt.title;


		String extension = coursePPt.extension;
		if (extension != null) {
			if (extension.contains("/path")) {
				extension = extension.replace("/path", "");
				if (StringUtils3.isHttpUrl(coursePPt.url)) {
					book.bookProtocol = coursePPt.url.replaceFirst("http://", "book://");
				}
			}
			book.bookType = Book.getBookType("." + extension);

		}

		// A bookType of -1 skips everything below, so no screen, download or toast follows.
		if (book.bookType != -1) {
			File bookFileTmp = new File(hostActivity.getExternalCacheDir(), book.ssid + Book.getBookExt(book.bookType));
			book.bookPath = bookFileTmp.getAbsolutePath();
			if(downloadingIds.contains(book.ssid)){
				canDownload = false;
			}else{
				canDownload = true;
			}
			if (bookFileTmp.exists()) {
				Intent intent = new Intent(hostActivity, ProjectorSettingsActivityForPPT.class);
				Bundle localBundle = new Bundle();
				localBundle.putString("filepath", book.bookPath);
				intent.putExtras(localBundle);
				hostActivity.startActivity(intent);
			} else {
				if(canDownload){
					downloadingIds.add(book.ssid);
					bookDownloader.downloadAndTrack(book, downloadingIds);
					Toast.makeText(hostActivity, "正在下载图书，请稍后!!", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(hostActivity, "正在下载图书，请稍后!!", Toast.LENGTH_SHORT).show();
				}

			}
		}
	}

	public class FileInfo {
		public String extension;
		public String title;
		public String url;
	}

	@Override
	public boolean accept(String claientName) {
		// Matches only CLIENT_PROJECTOR_FILE.
		return PROTOCOL_NAME.equals(claientName);
	}

}
