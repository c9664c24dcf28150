/*
 * Fetches one page of class members off the main thread, turns the JSON into ContactPersonInfo
 * objects and hands them to ClassMemberFragment. The background step also stores the reported
 * total in fragment.totalCount. An empty response is reported through publishProgress(false), so
 * the error UI runs on the main thread. onPostExecute appends the page to the fragment's shared
 * list, refreshes the adapter and tells the list view whether more pages remain.
 */
package com.elnoren.mobile.contacts.ui;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.elnoren.email.R;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ClassMemberLoadTask extends AsyncTask<String, Boolean, List<ContactPersonInfo>> {
	final ClassMemberFragment fragment;

	ClassMemberLoadTask(ClassMemberFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected List<ContactPersonInfo> doInBackground(String... params) {
		return parseMembers(params);
	}

	@Override
	protected void onPostExecute(List<ContactPersonInfo> result) {
		showMembers(result);
	}

	@Override
	protected void onProgressUpdate(Boolean... params) {
		showLoadError(params);
	}

	protected List<ContactPersonInfo> parseMembers(String... params) {
		List<ContactPersonInfo> list = null;
		// params[0] is the single URL passed by loadMembers.
		String json = HttpUtils2.fetchString(params[0]);

		if (TextUtils.isEmpty(json)) {
			publishProgress(false);
		} else {
			JSONObject jsonData;
			try {
				jsonData = new JSONObject(json);
				// Expects data[0].person to hold both the total count and this page's members. A
				// missing level yields null and the chained call throws, which the catch below
				// turns into a null result.
				JSONObject personCountJO = jsonData.optJSONArray("data")
						.optJSONObject(0).optJSONObject("person");
				fragment.totalCount = personCountJO.optInt("count");

				List<ContactPersonInfo> parsedList = new ArrayList<ContactPersonInfo>();
				JSONArray jsonList = personCountJO.optJSONArray("data");
				for (int i = 0; i < jsonList.length(); i++) {
					JSONObject memberJO = jsonList.optJSONObject(i);
					ContactPersonInfo getMemberInfo = new ContactPersonInfo();
					getMemberInfo.setUid(memberJO.optString("userid"));
					// The same userid fills both uid and puid; the item click listener later reads
					// puid.
					getMemberInfo.setPuid(memberJO.optString("userid"));
					getMemberInfo.setName(memberJO.optString("username"));
					getMemberInfo.setPic(memberJO.optString("avatarurl"));
					parsedList.add(getMemberInfo);
				}
				// list is set only after every member parses, so a failure partway returns null
				// and no partial page is appended.
				list = parsedList;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	protected void showLoadError(Boolean... params) {
		boolean success = params[0];
		// The toast and reload view appear only when nothing has been loaded yet; a failed later
		// page shows neither.
		if (success == false && fragment.members.isEmpty()) {
			ToastUtils.show(fragment.activity, R.string.exception_data_get_error);
			fragment.reloadView.setVisibility(View.VISIBLE);
		}
	}

	protected void showMembers(List<ContactPersonInfo> result) {
		fragment.loadingView.setVisibility(View.GONE);
		// The loading view and any pull-refresh state are cleared before the null check, so a
		// failed load still stops them.
		if (fragment.listView.isRefreshing()) {
			fragment.listView.onRefreshComplete();
		}
		if (result == null) {
			return;
		}
		fragment.members.addAll(result);
		fragment.memberAdapter.notifyDataSetChanged();
		// Example: with totalCount 45, pages of 20 give 20, 40, then 45 members, and only the
		// third turns paging off. If the response had no count, totalCount is 0 and paging stops
		// after the first page.
		if (fragment.members.size() >= fragment.totalCount) {
			fragment.listView.setHasMoreData(false);
		} else {
			fragment.listView.setHasMoreData(true);
		}
		fragment.listView.onLoadComplete(true, null);
	}
}
