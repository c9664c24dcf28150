/*
 * Fetches the message category menu on a worker thread and reports to the activity's handler.
 * Message what 1 carries the parsed MessageCategory list, and what 2 carries an error text or
 * nothing. The page counters from the reply's msg object are copied onto every category. Each
 * category is tagged with the activity's unitId, so the handler can cache it per unit.
 */
package com.elnoren.mobile.messagecenter;

import com.elnoren.mobile.ApiUrls;
import com.gartetor.bookstore.R;
import com.gartetor.util.HttpUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class CategoryFetchTask implements Runnable {
	final MessageCenterActivity activity;

	CategoryFetchTask(MessageCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			String result = HttpUtils2.fetchString(ApiUrls.messageMenusUrl(activity));
			if (result == null || result.trim().equals("")) {
				activity.handler.obtainMessage(2, activity.getString(R.string.loading_failed)).sendToTarget();
			} else {
				JSONObject json = new JSONObject(result);
				if (json.optInt("result", 0) != 1) {
					String msg = json.optString("errorMsg", activity.getString(R.string.loading_failed));
					activity.handler.obtainMessage(2, msg).sendToTarget();
				} else {
					// A missing msg or results object throws here or in the loop and ends in the
					// catch, which reports what 2.
					JSONObject jsMsg = json.optJSONObject("msg");
					int page = jsMsg.optInt("page", 0);
					int pageSize = jsMsg.optInt("pageSize", 0);
					int totalCount = jsMsg.optInt("totalCount", 0);
					JSONArray jsResults = jsMsg.optJSONArray("results");
					List<MessageCategory> categories = new ArrayList<MessageCategory>();
					for (int i = 0; i < jsResults.length(); ++i) {
						JSONObject jsItem = jsResults.optJSONObject(i);
						if (jsItem == null) {
							continue;
						}
						MessageCategory cate = new MessageCategory();
						cate.setPage(page);
						cate.setPageSize(pageSize);
						cate.setTotalCount(totalCount);
						cate.setId(jsItem.optInt("id", 0));
						cate.setName(jsItem.optString("name", null));
						cate.setNeedLogin(jsItem.optInt("needLogin", 0));
						cate.setUnitId(activity.unitId);
						// Items without a non-zero id or a name are dropped; e.g.
						// {"id":0,"name":"News"} is skipped because optInt gave 0.
						if (cate.getId() != 0 && cate.getName() != null) {
							categories.add(cate);
						}
					}
					activity.handler.obtainMessage(1, categories).sendToTarget();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Sent without an obj, so the handler shows no toast, only the retry view when nothing
			// is displayed.
			activity.handler.sendEmptyMessage(2);
		}
	}
}
