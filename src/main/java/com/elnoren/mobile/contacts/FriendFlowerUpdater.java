package com.elnoren.mobile.contacts;

import android.content.Context;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.common.ThreadPools;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.flower.FriendFlowerData;
import com.gartetor.task.DataLoaderTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;

public class FriendFlowerUpdater {

	private Context context;
	private List<String> uids;
	private int mode = 0;

	/**
	 * Shared by every instance, so batches from all updaters compete for the same workers.
	 */
	private static Executor executor = ThreadPools.newTimedExecutor(3, 5, 30L,
			TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

	public FriendFlowerUpdater(Context context) {
		this.context = context;
	}

	/**
	 * Duplicates are removed through a set, so order is not kept; null clears the list.
	 */
	public void setUids(List<String> uids) {
		mode = 0;
		if (uids != null) {
			Set<String> set = new HashSet<String>();
			for (String uid : uids) {
				set.add(uid);
			}
			this.uids = new ArrayList<String>(set);
		} else {
			this.uids = uids;
		}
	}

	/**
	 * setUids resets mode to 0, so mode must be set to 1 after it.
	 */
	public void setPuids(List<String> puids) {
		setUids(puids);
		mode = 1;
	}

	/**
	 * Blank uids are skipped; unlike setUids, null persons leaves the previous uids in place.
	 */
	public void setPersonUids(List<ContactPersonInfo> persons) {
		mode = 0;
		if (persons != null) {
			Set<String> set = new HashSet<String>();
			for (ContactPersonInfo info : persons) {
				if (!StringUtils3.isBlank(info.getUid())) {
					set.add(info.getUid());
				}
			}
			this.uids = new ArrayList<String>(set);
		}

	}

	/** The name the chat's member list calls setPersonUids by. */
	public void setMembers(List<ContactPersonInfo> members) {
		setPersonUids(members);
	}

	// ids are requested in batches of at most 500
	public void loadFlowers(TaskCallback listener) {
		// Nothing is requested, and the listener is never called, when there are no ids.
		if (uids == null || uids.isEmpty()) {
			return;
		}
		BatchState state = new BatchState();
		int len = uids.size();
		// For example 1234 ids give two batches of 500 and one of 234; subList views share the
		// backing list.
		if (len > 500) {
			int div = len / 500;
			int mod = len % 500;
			for (int i = 0; i < div; i++) {
				List<String> subIds = uids.subList(i * 500, (i + 1) * 500);
				fetchBatch(listener, subIds, state);
			}
			if (mod > 0) {
				List<String> subIds = uids.subList(div * 500,
						div * 500 + mod);
				fetchBatch(listener, subIds, state);
			}
		} else {
			fetchBatch(listener, uids, state);
		}
	}

	/**
	 * requested is counted before any early return, so a skipped batch keeps the callback's total
	 * from ever being reached.
	 */
	private void fetchBatch(final TaskCallback callback, List<String> subIds, BatchState state) {
		state.requested++;
		// 请求数据
		List<NameValuePair> params = new ArrayList<NameValuePair>();

        String uidsName = null;
        StringBuffer uidsValue = new StringBuffer();
        if (subIds != null) {
            for (String uid : subIds) {
            	uidsValue.append(uid).append(",");
            }
            if( uidsValue!=null ){
            	uidsName = uidsValue.toString();
            	// Drops the trailing comma: "a,b," becomes "a,b".
            	if(uidsName.length()>=1){
            		uidsName =  uidsName.substring(0, uidsName.length()-1);
            	}
            }
           
        }

        if (StringUtils3.isBlank(uidsName)) {
            return;
        }

        if (mode == 0) {
            params = ApiUrls.buildNameValuePairs(new String[]{"uids"}, new String[]{uidsName});
        } else if (mode == 1) {
            params = ApiUrls.buildNameValuePairs(new String[]{"puids"}, new String[]{uidsName});
        }
		// Without a network only a toast is shown and no task starts, so the counted batch never
		// answers.
		if (!HttpUtils2.isNetworkConnected(context)) {
			ToastUtils.showToast(context, "亲，请检查你的网络连接…");
		} else {
			String url = ApiUrls.getUserTongUrl(SessionManager.getInstance(context).getCurrentUser().getId());
			DataLoaderTask<FriendFlowerData> task = new DataLoaderTask<FriendFlowerData>(
					context, url, params, FriendFlowerData.class,
					new FlowerBatchCallback(this, callback, state));
			task.executeOnExecutor(executor, new String[0]);
		}
	}

	/**
	 * Works on a copy so the caller's list can change while it is scanned.
	 */
	public List<ContactPersonInfo> filterWithoutFlowers(
			List<ContactPersonInfo> persons) {
		List<ContactPersonInfo> list = new ArrayList<ContactPersonInfo>();

		List<ContactPersonInfo> objs = new ArrayList<ContactPersonInfo>(persons);
		for (ContactPersonInfo info : objs) {
			if (info.getUserFlowerData() == null) {
				list.add(info);
			}
		}
		return list;
	}

	/**
	 * Each flower entry is applied to the first person matching by uid or puid, and missing ids on
	 * that person are filled in from it.
	 */
	public void applyFlowers(List<ContactPersonInfo> persons,
			List<FriendFlowerData> ffds) {
		List<ContactPersonInfo> pList = new ArrayList<ContactPersonInfo>(
				persons);
		for (FriendFlowerData ffd : ffds) {
			for (ContactPersonInfo p : pList) {
				if (StringUtils3.isEqual(p.getUid(),
						ffd.getUid())
						|| StringUtils3.isEqual(p.getPuid(),
								ffd.getPuid())) {
					if (StringUtils3.isEmpty(p.getPuid())) {
						p.setPuid(ffd.getPuid());
					}
					if (StringUtils3.isEmpty(p.getUid())) {
						p.setUid(ffd.getUid());
					}
					p.setUserFlowerData(ffd.getCount());
					break;
				}
			}
		}
	}

	/**
	 * One per loadFlowers call; the counters are shared by every batch's callback.
	 */
	class BatchState {
		int requested = 0;
		int received = 0;
		List<FriendFlowerData> flowers = new ArrayList<FriendFlowerData>();

		private BatchState() {
		}
	}

}
