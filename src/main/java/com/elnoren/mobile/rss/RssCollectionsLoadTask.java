/*
 * Loads the current user's stored subscriptions for a set of resource types, streams them one by
 * one to the listener, and returns the whole list. A user named "guest" gets the guest
 * subscriptions of the unit; any other user gets those matching unit and user id, and
 * includeRemoved is passed through in both cases. After loading, and only while ReadTimeRecorder
 * reports that covers have not been backed up, each subscription's cached cover is copied to the
 * backup cover path. setCollectionStore must be called before execute.
 */
package com.elnoren.mobile.rss;

import android.content.Context;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.rss.dao.ReadTimeRecorder;
import com.elnoren.mobile.rss.dao.SubscriptionDao;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.reader.note.NoteFileUtils;
import com.gartetor.cache.CachePaths;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.Logger2;

import java.io.File;
import java.util.Date;
import java.util.List;

public class RssCollectionsLoadTask extends MyAsyncTask<Integer, RssCollectionsInfo, List<RssCollectionsInfo>> {
	protected Context context;
	protected SubscriptionDao collectionStore;
	private boolean forceBackup = false;
	private boolean includeRemoved = false;
	
	private static final String TAG = RssCollectionsLoadTask.class.getSimpleName();
	
	public RssCollectionsLoadTask(Context context) {
		this.context = context;
	}
	
	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}
	
	@Override
	protected List<RssCollectionsInfo> doInBackground(Integer... params) {
		List<RssCollectionsInfo> list = null;
		// With no types the task returns null at once and skips the cover backup.
		if (params == null || params.length == 0) {
			return list;
		}
		
		// The Integer varargs are unboxed into an int array; a null element would throw
		// NullPointerException.
		int[] types = new int[params.length];
		for (int i = 0; i < params.length; i++) {
			types[i] = params[i];
		}
		
		// The session must have a current user, since its name is read without a null check.
		UserInfo user = SessionManager.getInstance(context).getCurrentUser();
		if (user.getName().equals("guest")) {
			list = collectionStore.getGuestSubscriptionsByResourceTypes(types, user.getUnitId(), includeRemoved);
		}
		else {
			list = collectionStore.getSubscriptionsByResourceTypes(types, user.getUnitId(), user.getId(), includeRemoved);
		}
		
		if (list != null) {
			// Each entry is published separately and the loop stops at cancellation, but the list
			// is still returned whole.
			if (list.size() > 0) {
				for (RssCollectionsInfo info : list) {
					if (isCancelled()) {
						break;
					}
					
					publishProgress(info);
				}
			}
			else {
				for (RssCollectionsInfo info : list) {
					saveCollection(info);
					publishProgress(info);
				}
			}
		}
		
		// Runs even after cancellation, since only the publishing loop checks isCancelled.
		backUpAllCovers(); 
		
		return list;
	}
	
	/**
	 * Stamps the current time as the last update, sets offline reading to 0, assigns the current
	 * user's unit and id, then saves the entry.
	 */
	protected void saveCollection(RssCollectionsInfo collection) {
		long lu = System.currentTimeMillis();
		Date date = new Date(lu);
		collection.setLastUpdate(lu);
		collection.setReadOffline(0);
		UserInfo user = SessionManager.getInstance(context).getCurrentUser();
		collection.setUnitId(user.getUnitId());
		collection.setOwner(user.getId());
		collectionStore.save(collection);
	}
	
	/**
	 * The one-time flag is set only after every cover has been processed. A null list returns
	 * before marking, so the backup is tried again on the next run.
	 */
	protected void backUpAllCovers() {
		if (!ReadTimeRecorder.isCoverBackedUp(context)) {
			List<RssCollectionsInfo> collections = collectionStore.getAllSubscriptions();
			Logger2.debug(TAG, "backUpAllSiteCover start");
			if (collections == null) {
				Logger2.debug(TAG, "backUpAllSiteCover failed, collections is null");
				return;
			}
			for (RssCollectionsInfo collection : collections) {
				backUpCover(collection);
			}
			Logger2.debug(TAG, "backUpAllSiteCover finish");
			ReadTimeRecorder.markCoverBackedUp(context);
		}
	}
	
	/**
	 * Copies the cached image for a site id to the backup cover path. Null ids and ids with the
	 * "fixed_site_id" prefix are skipped, an existing backup is never overwritten, and a missing
	 * source is only logged.
	 */
	public static void backUpCover(RssCollectionsInfo collection) {
		String siteId = collection.getSiteId();
		if (siteId == null || siteId.startsWith("fixed_site_id")) {//fixed site 不备份
			Logger2.debug(TAG, "fixed site or siteid null, do not backup");
			return;
		}
		File coverToFile = new File(CachePaths.getSiteCoverPath(siteId));
		if (!coverToFile.exists()) {
			String coverFrom = CachePaths.getImageFilePath(siteId);
			File coverFoomFile = new File(coverFrom);
			if (coverFoomFile.exists()) {
				Logger2.debug(TAG, "back up site cover success! path from:" + coverFrom + ", to" + coverToFile.getAbsolutePath());
				NoteFileUtils.copyFile(coverFoomFile, coverToFile.getParentFile(), coverToFile.getName());
			}
			else {
				Logger2.debug(TAG, "back up site cover failed! cover from not exist! path from:" + coverFrom);
			}
		}
		else {
			Logger2.debug(TAG, "back up site cover failed! cover to exist! path to:" + coverToFile.getAbsolutePath());
		}
	}
	
	/**
	 * Renames the first entry with a matching site id and persists it when the new name is
	 * non-null and different. It returns true whenever the id is found, even if the name is
	 * unchanged; siteId must be non-null.
	 */
	private boolean updateSiteName(List<RssCollectionsInfo> list, String siteId, String siteName) {
		boolean updated = false;
		for (RssCollectionsInfo info : list) {
			if (siteId.equals(info.getSiteId())) {
				if (siteName != null && !siteName.equals(info.getSiteName())) {
					info.setSiteName(siteName);
					collectionStore.replaceInfo(info, info);
				}
				updated = true;
				break;
			}
		}
		return updated;
	}
	
	@Override
	protected void onProgressUpdate(RssCollectionsInfo... params) {
		if (isCancelled()) {
			return;
		}
		
		RssCollectionsInfo collection = params[0];
		if (listener != null) {
			listener.onUpdateProgress(collection);
		}
	}
	
	@Override
	protected void onPostExecute(List<RssCollectionsInfo> result) {
		super.onPostExecute(result);
		
		if (listener != null) {
			listener.onPostExecute(result);
		}
		// References are released after delivery so the finished task keeps no context.
		context = null;
		listener = null;
	}
	
	@Override
	public void setListener(TaskCallback listener) {
		this.listener = listener;
	}
	
	public void setCollectionStore(SubscriptionDao collectionStore) {
		this.collectionStore = collectionStore;
	}
	
	public boolean getForceBackup() {
		return forceBackup;
	}
	
	public void setForceBackup(boolean forceBackup) {
		this.forceBackup = forceBackup;
	}
	
	public void setIncludeRemoved(boolean includeRemoved) {
		this.includeRemoved = includeRemoved;
	}
	
	
}
