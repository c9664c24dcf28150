/*
 * Removes a resource that the page names by cataid and key, after the user confirms in a dialog.
 * handle picks the prompt text and decides whether the server call is a delete or an unsubscribe,
 * then wires both listeners to the dialog. Confirming calls runRemoveTask, and its RemoveTask
 * calls removeFromLibrary and removeLocalFiles back on this object. Local rows and files are
 * touched only after the server reports success.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.cata.AppCache;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.ResourceCategory;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.resource.cache.CourseResourceDao;
import com.elnoren.mobile.resource.cache.ResourceDao;
import com.elnoren.mobile.rss.RssRequestTask;
import com.elnoren.mobile.rss.dao.ReadTimeRecorder;
import com.elnoren.mobile.rss.dao.SubscriptionDao;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.util.MediaFileUtil;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.util.AppPaths;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从资源管理列表中删除，课程/来自我的课程中退课
 * 
 */
public class RemoveResourceProtocol extends BaseJsProtocalExecutor {

	/**
	 * Base of the extracted folders that removeLocalFiles deletes. TEMP_DIR below it holds the zip
	 * files.
	 */
	public static final String SUBSCRIPT_DIR = AppPaths.ROOT_DIR + File.separator + "subscript" + File.separator;
	public static final String TEMP_DIR = AppPaths.ROOT_DIR + File.separator + "subscript" + File.separator + "temp"
			+ File.separator;
	private Activity hostActivity;

	public RemoveResourceProtocol(Activity activity, WebClient webClient) {
		super(activity, webClient);

		clientName = "CLIENT_REMOVE_RES";
		this.hostActivity = activity;
	}

	@Override
	public void handle(String data) {
		if (!StringUtils3.isBlank(data)) {
			try {
				JSONObject json = new JSONObject(data);
				String mCatalogs = json.optString("cataid");
				String mKey = json.optString("key");
				// When the JSON has no loadingMsg, the loading text defaults to "正在取消".
				String loadingMsg = json.optString("loadingMsg", "正在取消");
				String content = json.optString("content");
				String msg = "";
				boolean isDelIfCreater = false;
				// For cataid 100000002, a key containing "tea" selects delete and any other key
				// selects unsubscribe. For 100000001, delete is chosen only when the author puid
				// parsed from content equals the current user id. Every other cataid unsubscribes.
				if (StringUtils3.isEqual(mCatalogs, "100000002")) {
					if (mKey.contains("tea")) {
						isDelIfCreater = true;
						msg = "真的要删除课程吗(>_<)";
					} else {
						isDelIfCreater = false;
						msg = "真的要退课吗(>_<)";
					}
				} else if (StringUtils3.isEqual(mCatalogs, "100000001")) {
					if (ResourceConverter.parseAuthorPuid(content) != null&&ResourceConverter.parseAuthorPuid(content).equals(UserPrefs.getCurrentUserId(hostActivity))) {
						isDelIfCreater = true;
						msg = hostActivity.getString(R.string.something_xuexitong_isdeleteclloction, "(>_<)");
					} else {
						isDelIfCreater = false;
						msg = hostActivity.getString(R.string.something_xuexitong_isremoveclloction, "(>_<)");
					}
				} else {
					isDelIfCreater = false;
					msg = hostActivity.getString(R.string.something_xuexitong_isremoveclloction, "(>_<)");
				}

				CustomerDialog dialog = new CustomerDialog(hostActivity);
				dialog.setTitleText("提示");
				dialog.setMessage(msg);
				dialog.setNegativeButton(hostActivity.getString(R.string.something_xuexitong_cancle),
						new RemoveCancelListener(this, dialog));
				dialog.setPositiveButton(hostActivity.getString(R.string.something_xuexitong_ok),
						new RemoveConfirmListener(this, dialog, mCatalogs, mKey, loadingMsg, isDelIfCreater));
				dialog.show();

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * isDelIfCreater picks the endpoint. The delete URL takes only key and cataid, while the
	 * unsubscribe URL also carries the current user id.
	 */
	final void runRemoveTask(String mCatalogs, String mKey, String loadingMsg, boolean isDelIfCreater) {
		// Remove task
		RemoveTask removeTask = new RemoveTask(this, loadingMsg, mCatalogs, mKey);
		RssRequestTask requestTask = new RssRequestTask();
		requestTask.setListener(removeTask);

		if (isDelIfCreater) {
			requestTask.startTask(new String[]{ApiUrls.deleteResourcesUrl(mKey, mCatalogs)});
		} else {
			requestTask.startTask(new String[]{ApiUrls.cancelSubscribeWithKeyUrl(getCurrentUser().getId(), mKey, mCatalogs)});
		}
	}

	/**
	 * Acts only for cataid 100000001 with a non-null key. For example, key "abc_123" targets
	 * SUBSCRIPT_DIR + "123" and TEMP_DIR + "123.zip".
	 */
	final void removeLocalFiles(String mCatalogs, String mKey) {
		// 删除资源的本地zip文件及其解压目录
		if ("100000001".equals(mCatalogs)) {
			if (mKey != null) {
				String fixKey = stripPrefix(mKey);
				String zipFilePath = TEMP_DIR + fixKey + ".zip";
				File zipFile = new File(zipFilePath);
				String unzipFilePath = SUBSCRIPT_DIR + fixKey;
				File unzipFile = new File(unzipFilePath);
				// Each target is deleted only if its canonical path lies under the matching base
				// directory. A key containing ".." that resolves elsewhere is left alone.
				if (unzipFile.exists() && isInsideDir(new File(SUBSCRIPT_DIR), unzipFile)) {
					MediaFileUtil.deleteRecursively(unzipFile);
				}

				if (zipFile.exists() && isInsideDir(new File(TEMP_DIR), zipFile)) {
					zipFile.delete();
				}
			}
		}
	}

	/**
	 * For cataid 100000002, only the CourseResourceDao row is removed. Any other cataid is removed
	 * from ResourceDao, and then, depending on ResourceCategory, from the per-cataid AppCache or
	 * from SubscriptionDao.
	 */
	final void removeFromLibrary(String mCatalogs, String mKey) {
		if (StringUtils3.isEqual(mCatalogs, "100000002")) {
			UserInfo uInfo = SessionManager.getInstance(hostActivity).getCurrentUser();
			CourseResourceDao.getInstance(getActivity()).deleteByKey(uInfo.getId(), mCatalogs, mKey);
		} else {
			if (ResourceDao.getInstance(hostActivity).existsResource(getCurrentUser().getId(), mCatalogs, mKey)) {
				if (ResourceDao.getInstance(hostActivity).deleteResource(getCurrentUser().getId(), mCatalogs, mKey)) {
					// The read time is saved only when a ResourceDao row was actually deleted.
					ReadTimeRecorder.saveReadTime(hostActivity, System.currentTimeMillis());
				}
			}

			if (ResourceCategory.isTopLevelCataid(mCatalogs)) {
				if (AppCache.getInstance(hostActivity, mCatalogs).existsByAidOwnerUnit(mKey, getCurrentUser().getId(),
						getCurrentUser().getUnitId())) {
					AppCache.getInstance(hostActivity, mCatalogs).deleteByAidOwnerUnit(mKey, getCurrentUser().getId(),
							getCurrentUser().getUnitId());
				}
			} else if (ResourceCategory.isMediaCataid(mCatalogs)) {
				if (SubscriptionDao.getInstance(hostActivity).exists(mKey, getCurrentUser().getUnitId(),
						getCurrentUser().getId())) {
					SubscriptionDao.getInstance(hostActivity).deleteSubscription(mKey, getCurrentUser().getUnitId(),
							getCurrentUser().getId());
				}
			}
		}

		// Runs for every cataid, after the stores above have been updated.
		ResourceManager.getInstance().refreshAll(hostActivity);
	}

	private UserInfo getCurrentUser() {
		return SessionManager.getInstance(hostActivity).getCurrentUser();
	}

	/**
	 * Compares canonical paths and appends a separator to the base, so a sibling such as
	 * "subscript2" does not count as inside "subscript". An IOException returns false, which skips
	 * the deletion.
	 */
	private static boolean isInsideDir(File baseDir, File file) {
		try {
			String basePath = baseDir.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Drops everything up to and including the first underscore: "a_b_c" gives "b_c". A key with
	 * no underscore is returned unchanged.
	 */
	private String stripPrefix(String mKey) {
		int uscorePos = mKey.indexOf("_");
		String fixKey = mKey;
		if (uscorePos != -1 && fixKey != null) {
			fixKey = fixKey.substring(uscorePos + 1);
		}

		return fixKey;
	}
}
