/*
 * Reconciles locally stored subscriptions of one resource type with the user's cloud
 * subscriptions. doInBackground reads the local list, fetches the cloud list, and merges both in
 * mergeSources into SyncItems keyed by site id and tagged with source bit flags. It then walks the
 * merged map. Local-only entries may be deleted together with their cached cover, cloud-only
 * entries are saved, and entries found in both places are replaced when the cloud copy differs.
 * The result is true when anything was added or removed. cancelSync sets a flag that the loops
 * check between items.
 */
package com.elnoren.mobile.rss;

import android.content.Context;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.rss.dao.HistoryDao;
import com.elnoren.mobile.rss.dao.SubscriptionDao;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.StringUtils3;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RssCollectionSyncTask extends MyAsyncTask<String, Void, Boolean> {
	private Context context;
	private SubscriptionDao collectionStore;
	private TaskCallback listener;
	private boolean cancelled = false;
	
	public RssCollectionSyncTask() {}
	
	public RssCollectionSyncTask(Context ctx) {
		this.context = ctx;
	}
	
	@Override
	protected Boolean doInBackground(String... params) {
		Boolean updated = false;
		
		// The parameters are positional: [0] unit id, [1] owner/course id, [2] "true" or "false"
		// to keep local-only entries, [3] the resource type as a decimal string. A non-numeric [3]
		// throws NumberFormatException.
		String unitUid = params[0];
		String courseUid = params[1];
		boolean keepCollections = Boolean.parseBoolean(params[2]);
		int rt = Integer.parseInt(params[3]);
		if (courseUid == null)
			return false;
		
		List<RssCollectionsInfo> localCollections = collectionStore.getSubscriptionsByResourceTypes(new int[] { rt }, unitUid, courseUid);
		List<RssCloudSubscriptionInfo> cloudSubscriptions = new ArrayList<RssCloudSubscriptionInfo>();
		String url = ApiUrls.userScribesUrl(context, rt);
		int result = NewspaperParser.parseCloudSubscriptions(url, cloudSubscriptions);
		// A parser result of 2 ends the sync before any merge, so no local entry is deleted or
		// added.
		if (result == 2) {
			return false;
		}
		
		HashMap<String, SyncItem> finalList = mergeSources(localCollections, cloudSubscriptions);
		for (SyncItem item : finalList.values()) {
			RssCollectionsInfo collection = item.info;
			// Cancellation is checked before each item; changes already written stay in place.
			if (cancelled) {
				return false;
			}
			
			// Flags equal to exactly TYPE_LOCAL (1) mean the entry has no cloud counterpart.
			if (item.sourceFlags == SyncItem.TYPE_LOCAL) {
				String selfSiteStartWith = context.getString(R.string.fixed_site_id_header);
				// A local-only entry is removed only when keepCollections is false, its site id
				// lacks the fixed-site prefix from resources, and its resource type is not 15, 10
				// or 0. An existing history record of type 2 skips the delete, but the cover file
				// is still removed and updated is still set.
				if (!keepCollections
						&& collectionStore != null
						&& !collection.getSiteId().startsWith(selfSiteStartWith)
						&& collection.getResourceType() != 15
						&& collection.getResourceType() != 10
						&& collection.getResourceType() != 0) {
					boolean hasScribe = hasSubscription(collection.getSiteId(), courseUid, 2);
					if (!hasScribe) {
						collectionStore.deleteSubscription(collection.getSiteId(), unitUid, courseUid);
					}
					
					String coverfile = CachePaths.getImagePath(collection.getCover());
					if (!StringUtils3.isEmpty(coverfile)) {
						File ff = new File(coverfile);
						if (ff.exists()) {
							ff.delete();
						}
					}
					
					updated = true;
				}
			}
			else if (item.sourceFlags == SyncItem.TYPE_CLOUD) {
				// A cloud-only entry is stored under this unit and owner unless a type-2 history
				// record already exists for it.
				boolean existed = hasSubscription(collection.getSiteId(), courseUid, 2);
				if (collectionStore != null) {
					if (!existed) {
						collection.setOwner(courseUid);
						collection.setUnitId(unitUid);
						collectionStore.save(collection);
						updated = true;
					}
				}
			}
			else {
				// Flags of 3 mean the entry is in both places; it is rewritten only when
				// mergeSources found the cloud copy different.
				if (item.changed) {
					collectionStore.replaceInfo(collection, collection);
				}
			}
		}
		return updated;
	}
	
	/**
	 * Asks HistoryDao whether a history record exists for this site id, user id and type.
	 */
	private boolean hasSubscription(String siteId, String uid, int type) {
		return HistoryDao.getInstance(context.getApplicationContext()).hasHistory(siteId, uid, type);
	}
	
	/**
	 * Builds a map in which local entries are keyed by site id. Cloud entries are keyed by uuid
	 * for scribe types 5, 16 and 17, and by dxid for types 2, 3 and 4; other types and empty keys
	 * are skipped. A local "A" and a cloud entry keyed "A" share one item with flags 1 | 2 = 3.
	 */
	private HashMap<String, SyncItem> mergeSources(List<RssCollectionsInfo> localCollections, List<RssCloudSubscriptionInfo> cloudSubscriptions) {
		HashMap<String, SyncItem> result = new HashMap<String, SyncItem>();
		//先过滤本地栏目
		if (localCollections != null) {
			for (RssCollectionsInfo info : localCollections) {
				if (cancelled) {
					break;
				}
				String uuid = info.getSiteId();
				SyncItem item = result.get(uuid);
				if (item == null) {
					item = new SyncItem();
					item.info = info;
					result.put(uuid, item);
				}
				item.sourceFlags |= SyncItem.TYPE_LOCAL;
			}
		}
		
		//再用云端订阅补充
		if (cloudSubscriptions != null) {
			for (RssCloudSubscriptionInfo info : cloudSubscriptions) {
				if (cancelled) {
					break;
				}
				
				String key = null;
				switch (info.getScribeType()) {
				case 5:
				case 16:
				case 17:
					key = info.getUuid();
					break;
				case 2:
				case 3:
				case 4:
					key = info.getDxid();
					break;
				default:
					continue;
				}
				
				if (StringUtils3.isEmpty(key)) {
					continue;
				}
				
				SyncItem item = result.get(key);
				if (item == null) {
					item = new SyncItem();
					item.info = RssInfoConverter.cloudSubscriptionToCollections(info);
					result.put(key, item);
				}
				else {
					RssCollectionsInfo cs = RssInfoConverter.cloudSubscriptionToCollections(info);
					// Relies on RssCollectionsInfo.equals; when it reports a difference, the
					// converted cloud copy replaces the local one and the item is marked changed.
					if (!item.info.equals(cs)) {
						item.info = cs;
						item.changed = true;
					}
				}
				item.sourceFlags |= SyncItem.TYPE_CLOUD;
			}
		}
		return result;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		if (listener != null) {
			listener.onPreExecute();
		}
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		
		if (listener != null) {
			listener.onPostExecute(result);
		}
		listener = null;
		// Context and listener are dropped once the result has been delivered.
		context = null;
	}
	
	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
		
		if (listener != null) {
			listener.onUpdateProgress(values);
		}
	}
	
	/**
	 * Cancels the underlying task and sets the flag that doInBackground and mergeSources poll.
	 */
	public void cancelSync() {
		super.cancel(true);
		cancelled = true;
	}

	public SubscriptionDao getCollectionStore() {
		return collectionStore;
	}

	public void setCollectionStore(SubscriptionDao collectionStore) {
		this.collectionStore = collectionStore;
	}

	@Override
	public void setListener(TaskCallback listener) {
		this.listener = listener;
	}
	
	@Override
	public TaskCallback getListener() {
		return listener;
	}
	
	/**
	 * Holds one merged entry; TYPE_BOTH equals TYPE_LOCAL | TYPE_CLOUD, the value reached when
	 * both loops touch the same key.
	 */
	class SyncItem {
		public static final int TYPE_LOCAL = 1;
		public static final int TYPE_CLOUD = 2;
		public static final int TYPE_BOTH = 3;
		
		public RssCollectionsInfo info;
		public int sourceFlags = 0;
		public boolean changed = false;
	}
}
