/*
 * Answers the page's ZHUANTI_TURN_PAGE request, which carries a url and a title, by loading a
 * local file page into the web client. In offline mode the course id is read from the url and the
 * path is kept inside RES_DIR. An already extracted page is opened directly, and a finished
 * download is extracted first. Extraction runs through ZipUtils: ZhuantiUnzipCallback moves the
 * images and opens the page on success, or shows the retry dialog, which calls unzipTopic again
 * through RetryUnzipListener. Otherwise the url is resolved under BASE_DIR and must stay inside
 * it.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.downloadcenter.download.DownloadManager2;
import com.elnoren.mobile.downloadcenter.download.DownloadPaths;
import com.elnoren.mobile.downloadcenter.download.DownloadState;
import com.elnoren.mobile.downloadcenter.download.DownloadTask;
import com.elnoren.mobile.util.ZipUtils;
import com.elnoren.mobile.webapp.ui.DownloadResFragment;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.ui.WebClient;
import com.gartetor.util.ToastUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题打开
 */
public class ZhuantiTurnPageHandler extends BaseJsProtocalExecutor {

	/**
	 * The offline url must contain both markers, "/chapters/" before "/course_detail.html"; the
	 * text between them is the course id.
	 */
	private static final String COURSE_DETAIL_PATH = "/course_detail.html";
	private static final String CHAPTERS_PATH = "/chapters/";

	private DownloadManager2 downloadManager;
	private Activity activity;
	private WebClient webClient;
	private WebAppViewerFragment viewerFragment;

	/**
	 * Static, so one value is shared by every instance; it chooses which branch of handle runs.
	 */
	public static boolean offlineMode = false;

	private static final int PAGE_ZERO = 0;
	private static final int PAGE_TURN_FLAG = 1;

	public ZhuantiTurnPageHandler(Activity activity, WebClient webClient, WebAppViewerFragment viewerFragment) {
		super(activity, webClient);
		this.clientName = "ZHUANTI_TURN_PAGE";
		this.activity = activity;
		this.webClient = webClient;
		this.viewerFragment = viewerFragment;
	}

	@Override
	public void handle(String argument) {
		String url = null;
		// This default title stays if the url was read but the title is missing, since getString
		// then throws after url is set.
		String title = activity.getString(R.string.downloadres_chapterDownload_notKnow);
		try {
			JSONObject jsonObject = new JSONObject(argument);
			// The value is not used, but a missing or non-integer type throws here, so url stays
			// null and the request is ignored.
			jsonObject.getInt("type");

			url = jsonObject.getString("url");
			// The url is decoded before the path checks, so encoded forms such as %2F are checked
			// as the characters they stand for.
			url = URLDecoder.decode(url, "utf-8");
			title = jsonObject.getString("title");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		if (url != null) {
			if (offlineMode) {		//判断页面打开方式
				int chaptersIndex = url.indexOf(CHAPTERS_PATH);
				int detailIndex = url.indexOf(COURSE_DETAIL_PATH);
				// The url must contain "/chapters/" before "/course_detail.html";
				// "x/chapters/123/course_detail.html" gives courseId "123". If a marker is absent
				// or the order is reversed, the request is ignored.
				if (chaptersIndex < 0 || detailIndex < 0 || chaptersIndex + CHAPTERS_PATH.length() > detailIndex) {
					return;
				}
				String courseId = url.substring(chaptersIndex + CHAPTERS_PATH.length(), detailIndex);
				// Both the course folder and the full target must resolve inside RES_DIR; a course
				// id of ".." resolves to RES_DIR's parent and is rejected.
				if (!isUnderDir(DownloadPaths.RES_DIR, DownloadPaths.RES_DIR + File.separator + courseId)
						|| !isUnderDir(DownloadPaths.RES_DIR, DownloadPaths.RES_DIR + url.substring(chaptersIndex + CHAPTERS_PATH.length()))) {
					return;
				}
				downloadManager = DownloadManager2.getInstance(activity);
				DownloadTask task = downloadManager.getTask(courseId);

				//查看DownloadRes目录是否存在
				String uname = DownloadPaths.RES_DIR + url.substring(chaptersIndex + CHAPTERS_PATH.length());
				// The checked path is RES_DIR followed directly by the text after "/chapters/",
				// for example RES_DIR + "123/course_detail.html".
				File checkFile = new File(uname);
				if (checkFile.exists()) {		//如果存在，就直接打开
					// The page opened is always course_detail.html in the course folder, so any
					// query string in the url is dropped.
					openLocalPage(DownloadPaths.RES_DIR + File.separator + courseId + File.separator + "course_detail.html", title);
				} else {
					if (task != null) {
						// A finished download is extracted only if its file, the file path joined
						// directly to the file name, still exists; otherwise nothing happens and
						// no message is shown.
						if (task.getDownloadState() == DownloadState.FINISHED) {
							String path = task.getFilePath() + task.getFileName();
							File f = new File(path);
							if (f.exists()) {
								unzipTopic(path, courseId, title);
							}
						} else {
							// A task that exists but is not finished only gets a toast.
							ToastUtils.show(activity, activity.getString(R.string.downloadres_chapterDownload_thetaskisexist));
						}
					} else {
						ToastUtils.show(activity, activity.getString(R.string.downloadres_chapterDownload_thetasknotexit));
					}
				}
			} else {
				// Online mode puts the url straight after BASE_DIR, and the result must stay
				// inside BASE_DIR.
				if (!isUnderDir(DownloadPaths.BASE_DIR, DownloadPaths.BASE_DIR + url)) {
					return;
				}
				openLocalPage(DownloadPaths.BASE_DIR + url, title);
			}
		}
	}

	/**
	 * Cuts the path at the first '?' or '#', resolves both paths to canonical form, and accepts
	 * the target only if it equals the base or starts with the base plus a separator. For example,
	 * base "/sd/res" and path "/sd/res/../etc?x" give target "/sd/etc", which is rejected.
	 */
	private static boolean isUnderDir(String baseDir, String path) {
		int cut = path.length();
		int query = path.indexOf('?');
		int fragment = path.indexOf('#');
		if (query >= 0) {
			cut = Math.min(cut, query);
		}
		if (fragment >= 0) {
			cut = Math.min(cut, fragment);
		}
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(path.substring(0, cut)).getCanonicalPath();
			// Adding the separator stops a sibling such as "/sd/res2" from passing as being under
			// "/sd/res".
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.equals(base) || target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Builds a progress dialog that cannot be cancelled and hands it to the callback, which shows
	 * it when extraction starts. Extraction runs asynchronously into RES_DIR.
	 */
	void unzipTopic(String zipFilePath, final String courseId, final String title) {
		final ZipUtils zipUtils = new ZipUtils();
		final CustomerDialog dialog = new CustomerDialog(activity);
		dialog.setTitle("提示");
		dialog.setMessage("专题包正在解压，请耐心等待");
		dialog.setCancelable(false);
		zipUtils.setListener(new ZhuantiUnzipCallback(this, dialog, courseId, title, zipFilePath));
		File zipFile = new File(zipFilePath);
		// If the zip file is missing, extraction never starts, so no dialog or callback follows.
		if (zipFile.exists()) {
			zipUtils.zipAsync(zipFile, DownloadPaths.RES_DIR, "q1w2e3r4", true);
		}
	}

	final void openLocalPage(String page, String title) {
		String pathStr = "file://" + page;
		webClient.loadUrl(pathStr);
		webClient.setTitle(title);

		//更新标题
		if (viewerFragment instanceof DownloadResFragment) {
			((DownloadResFragment) viewerFragment).setTitle(title);
		}
	}

	/**
	 * Confirming reruns unzipTopic with the same arguments.
	 */
	final void showUnzipFailedDialog(final String zipFilePath, final String courseId, final String title) {
		CustomerDialog dialog = new CustomerDialog(activity);
		dialog.setMessage("专题解压失败，请重新点击进行解压！");
		dialog.setPositiveButton("确定", new RetryUnzipListener(this, zipFilePath, courseId, title))
				.setNegativeButton("取消", null)
				.show();
	}

	/**
	 * Every entry whose name contains "images\" is moved.
	 * substring(7) drops the seven characters of "images\", so that text must start the name.
	 */
	final void extractImages(String name) {
		// The folder is RES_DIR followed directly by name, here the course id. Only its direct
		// entries are checked; subfolders are not searched.
		File unzipFile = new File(DownloadPaths.RES_DIR + name);
		if (unzipFile.exists()) {
			File[] files = unzipFile.listFiles();
			if (files != null) {
				for (File file : files) {
					String fileName = file.getName();
					// For example, an entry named "images\a.png" is copied as "a.png" into the
					// course's images folder.
					if (fileName.contains("images\\")) {
						fileName = fileName.substring(7);
						copyImageFile(fileName, file.getName(), name);
					}
				}
			}
		}
	}

	/**
	 * 把文件名带 images\ 前缀的文件复制到 images 目录，并删除原文件
	 */
	private void copyImageFile(String fileName, String unfileName, String courseId) {

		// Copies one entry into RES_DIR/courseId/images under the shortened name, and deletes the
		// original only after the whole copy succeeded.
		BufferedInputStream bufferedInputStream = null;
		BufferedOutputStream bufferedOutputStream = null;

		File zipFile = new File(DownloadPaths.RES_DIR + File.separator + courseId, unfileName);
		// An entry that has already gone is skipped.
		if (!zipFile.exists()) {
			return;
		}
		try {
			bufferedInputStream = new BufferedInputStream(new FileInputStream(zipFile));
			// The images folder is created here if it is missing, before the output is opened.
			new File(DownloadPaths.RES_DIR + File.separator + courseId + File.separator + "images").mkdirs();
			bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(new File(DownloadPaths.RES_DIR
							+ File.separator + courseId + File.separator + "images", fileName)));

			int length = -1;
			byte[] buff = new byte[1024];
			// The copy runs in 1 KB chunks, and each chunk is flushed as it is written.
			while ((length = bufferedInputStream.read(buff)) != -1) {
				bufferedOutputStream.write(buff, 0, length);
				bufferedOutputStream.flush();
			}
			//复制完成，删除原文件
			zipFile.delete();
		} catch (IOException e) {
			// After a read or write error the original is kept, and a partly written copy may be
			// left in the images folder.
			e.printStackTrace();
		} finally {
			// Both streams are closed whether or not the copy succeeded, and each close is tried
			// on its own.
			if (bufferedInputStream != null) {
				try {
					bufferedInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (bufferedOutputStream != null) {
				try {
					bufferedOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

}
