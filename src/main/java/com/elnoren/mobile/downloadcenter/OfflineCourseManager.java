/*
 * Opens downloaded courses as local HTML pages in WebAppViewerActivity and prepares them first
 * when needed. openDownloadedCourse chooses for a finished task: open the unzipped folder, unzip
 * the zip first, or ask the download manager to redownload. Unzipping runs through ZipUtils behind
 * a non-cancelable progress dialog; UnzipCallback then moves image entries and opens the course,
 * or shows a dialog whose confirm button retries through OpenCourseClickListener. Before launch, a
 * course lacking its index.html is deleted and not opened.
 */
package com.elnoren.mobile.downloadcenter;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.downloadcenter.download.DownloadManager2;
import com.elnoren.mobile.downloadcenter.download.DownloadPaths;
import com.elnoren.mobile.downloadcenter.download.DownloadState;
import com.elnoren.mobile.downloadcenter.download.DownloadTask;
import com.elnoren.mobile.util.MediaFileUtil;
import com.elnoren.mobile.util.ZipUtils;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.jsprotocal.ZhuantiTurnPageHandler;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.util.AppPaths;
import com.gartetor.util.ToastUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class OfflineCourseManager {
	
	/**
	 * Created eagerly at class load; the manager holds no per-course state.
	 */
	private static OfflineCourseManager instance = new OfflineCourseManager();

	/**
	 * The course id is appended to form the online address passed as the extra URL.
	 */
	private static final String COURSE_URL_PREFIX = "http://course.example/mobile/mooc/tocourse/";
	
	private OfflineCourseManager() {
		
	}
	
	public static OfflineCourseManager getInstance() {
		return instance;
	}
	
	public void openCourse(Activity activity, DownloadTask info) {
		
		// A negative request code makes startActivityForResult act like startActivity, so no
		// result comes back.
		openCourseForResult(activity, info, -1);
	}
	
	public void openCourseForResult(Activity activity, DownloadTask info, int requestCode) {
		
		// Returns early for a null task, or when the course lacked its index page and was just
		// removed.
		if (info == null || removeIncompleteCourse(info.getId(), activity)) {
			return;
		}
		
		String indexPath = "file://" + AppPaths.dataDir + File.separator + "subscript" + File.separator + info.getId() + File.separator + "index.html";
		WebViewerParams params = new WebViewerParams();
		params.setTitle(info.getTitle());
		params.setUrl(indexPath);
		params.setUseClientTool(1);
		params.setIsOffline(1);
		params.setExtraUrl(COURSE_URL_PREFIX + info.getId());
		
		Intent intent = new Intent(activity, WebAppViewerActivity.class);
		intent.putExtra("webViewerParams", params);
		intent.putExtra("isLocal", true);
		
		ZhuantiTurnPageHandler.offlineMode = false;
		
		activity.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 移除index.html不存在的课程，已移除时返回true。
	 */
	private boolean removeIncompleteCourse(String id, Activity activity) {
		
		String indexPath = AppPaths.dataDir + File.separator + "subscript" + File.separator + id + File.separator + "index.html";
		String coursePath = AppPaths.dataDir + File.separator + "subscript" + File.separator + id;
		String zipSavePath = AppPaths.dataDir + File.separator + "subscript" + File.separator + "temp" + File.separator + id + ".zip";
		
		File indexFile = new File(indexPath);
		// With the index missing, a toast is shown and both the course folder and its temp zip are
		// deleted if present, so a partly extracted course is not left behind; the caller then
		// stops.
		if (!indexFile.exists()) {
			ToastUtils.showText(activity, activity.getString(R.string.downloadres_localfilenotexists));
			File courseDirFile = new File(coursePath);
			File zipFile = new File(zipSavePath);
			if (courseDirFile.exists()) {
				MediaFileUtil.deleteRecursively(courseDirFile);
			}
			if (zipFile.exists()) {
				MediaFileUtil.deleteRecursively(zipFile);
			}
			return true;
		}
		return false;
	}
	
	/*
	 * 下载完成时打开课程（未解压则先解压），否则提示正在下载
	 */
	public void openDownloadedCourse(Activity activity, DownloadTask info, DownloadManager2 downloadManager) {
	
		if (info == null) return;
		
		if (info.getDownloadState() == DownloadState.FINISHED) {
			// The unzipped folder is found by task id, while the zip is found by the task's file
			// name.
			File unzipFolder = new File(DownloadPaths.unzipDir + info.getId());
			File zip = new File(DownloadPaths.zipDir + info.getFileName());
			if (unzipFolder.exists()) {
				openCourse(activity, info);
				
			} else if (zip.exists()){
				unzipCourse(info, activity);
				
			} else {
				ToastUtils.showText(activity, activity.getString(R.string.downloadres_chapterDownload_localnofile));
				// The state says finished but neither folder nor zip exists, so the download is
				// started again.
				downloadManager.redownload(info);
			}
		} else if (info.getDownloadState() != DownloadState.FINISHED) {
			ToastUtils.showText(activity, activity.getString(R.string.downloadres_chapterDownload_isdownload));
		}
	}
	
	/**
	 * 解压课程包
	 */
	void unzipCourse(final DownloadTask info, final Activity activity) {

		if (info == null) return;

		final ZipUtils zipUtils = new ZipUtils();
		final CustomerDialog pd = new CustomerDialog(activity);

		// The archive path is the task's own file path plus id.zip, e.g. path /x with id 42 gives
		// /x/42.zip.
		String zipPath = info.getFilePath() + File.separator + info.getId() + ".zip";
		pd.setTitle("提示");
		pd.setMessage("专题包正在解压，请耐心等待");
		pd.setCancelable(false);
		// The callback is set before the async call so onStart can show this dialog and onSuccess
		// or onError can dismiss it.
		zipUtils.setListener(new UnzipCallback(this, pd, info, activity));
		File zipFile = new File(zipPath);
		// When the archive is absent nothing starts and no dialog is shown.
		if (zipFile.exists()){
			zipUtils.zipAsync(zipFile, DownloadPaths.unzipDir, "ZIP_PASSWORD_PLACEHOLDER", true);
		}
	}
	
	final void showUnzipFailedDialog(final DownloadTask info, final Activity activity) {
		final CustomerDialog unzipDialog = new CustomerDialog(activity);
		unzipDialog.setMessage("专题解压失败，请重新点击进行解压！");
		// Confirming retries unzipCourse with the same task; cancel only closes the dialog.
		unzipDialog.setPositiveButton("确定", new OpenCourseClickListener(this, info, activity)).setNegativeButton("取消", null).show();
	}
	
	/**
	 * Moves every top-level entry whose name holds "images\" into the images folder.
	 */
	void extractImages(String id) {
		
		File extractFolder = new File(DownloadPaths.unzipDir + id);
		if (!extractFolder.exists()) {
			return;
		}
		
		File[] files = extractFolder.listFiles();
		if (files == null) {
			return;
		}
		
		for (File file : files) {
			String fileName = file.getName();
			if (fileName.contains("images\\")) {
				// The first seven characters are the images\ prefix, so an entry named
				// images\a.png is moved to images/a.png.
				String imagesName = fileName.substring(7);
				copyImage(imagesName, fileName, id);
			}
		}
	}
	
	/**
	 * Copies originName from the course folder under unzipDir into its images subfolder as
	 * newName, then deletes the source, so the entry is moved; a missing source does nothing, and
	 * after an I/O error the source is kept.
	 */
	private void copyImage(String newName, String originName, String zipPath) {
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			File originFile = new File(DownloadPaths.unzipDir + File.separator + zipPath, originName);
			if (!originFile.exists()) {
				return;
			} 
			in = new BufferedInputStream(new FileInputStream(originFile));
			// The images folder is created here if it is missing, before the output is opened.
			new File(DownloadPaths.unzipDir + File.separator + zipPath + File.separator + "images").mkdirs();
			out = new BufferedOutputStream(new FileOutputStream(new File(DownloadPaths.unzipDir + File.separator + zipPath + File.separator + "images", newName)));
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				out.flush();
			}
			originFile.delete();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public boolean isZipDownloaded(DownloadTask task) {
		return new File(DownloadPaths.zipDir+task.getFileName()).exists();
	}
	
	public boolean isCourseDownloaded(DownloadTask task) {
		return new File(DownloadPaths.unzipDir+task.getId()).exists();
	}
	
	public boolean isCourseMissing(DownloadTask task, DownloadManager2 downloadManager) {
		// True when the download manager has no task with this id.
		return downloadManager.findTask(task.getId()) == null ? true : false;
	}
	
}
