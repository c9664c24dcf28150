/*
 * Fixed app-wide values: storage folders under the external storage root, keys and broadcast
 * action names shared between components, and user-facing status messages.
 */
package com.elnoren.fanya.common;

import android.os.Environment;

import com.gartetor.util.HttpUtils2;

import java.io.File;

public class AppConstants {

	public static final String productName = "fanya";

	/**
	 * The File is resolved once, at class load, and building it creates no directory on disk.
	 */
	public static final File fanyaDir = new File(Environment.getExternalStorageDirectory(),
	        "elnoren/fanya");

	public static final File mobileDir = new File(Environment.getExternalStorageDirectory(),
	        "elnoren/chaoxingmobile");

	public static final File filesDir = new File(fanyaDir, "files");

    /**
     * Unlike filesDir, this folder sits under mobileDir, not fanyaDir.
     */
    public static final File subtitlesDir = new File(mobileDir, "subtitles");

	public static final String saveVideoProgressTimeKey = "saveVideoProgressTime";
	public static final String saveVideoProgressUrlKey = "saveVideoProgressUrl";
	public static final String closeVideoAction = "com.elnoren.fanya.aphone.bcr.close.video";
	/**
	 * Takes the value of HttpUtils2.userAgent once, when the class loads.
	 */
	public static final String sharedTag = HttpUtils2.userAgent;
	public static final String saveNoteSuccessAction = "com.mooc.savenotesuccess";

	public static final String submitSuccessMsg = "提交成功";
	public static final String submitFailMsg = "提交失败";
	public static final String appCrashMsg = "程序异常闪退";
}
