/*
 * Shows one class's members as a paged list. It reads the Clazz from the fragment arguments, binds
 * the members list to memberAdapter, wires the retry, next-page and item-click listeners, and
 * starts the first load. ClassMemberLoadTask fills members and totalCount in place.
 */
package com.elnoren.mobile.contacts.ui;

import android.os.Bundle;
import android.view.View;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.common.DataListFragment;
import com.elnoren.mobile.contacts.ContactPersonInfo;

import java.util.ArrayList;
import java.util.List;

public class ClassMemberFragment extends DataListFragment {

	private static final int PAGE_SIZE = 20;
	private Clazz clazz;

	/**
	 * This one list object is shared: memberAdapter displays it, ClassMemberLoadTask appends to
	 * it, and the retry listener clears it.
	 */
	List<ContactPersonInfo> members;
	ContactFriendAdapter memberAdapter;
	int totalCount = 0;

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		titleBar.titleView.setText("班级成员");
		clazz = getArguments().getParcelable("clazz");
		members = new ArrayList<ContactPersonInfo>();
		memberAdapter = new ContactFriendAdapter(activity, members);
		listView.setAdapter(memberAdapter);
		listView.onRefreshComplete();

		reloadView.setOnClickListener(new ClassMemberRetryListener(this));

		listView.setLoadNextPageListener(new ClassMemberLoadMoreListener(this));

		listView.setOnItemClickListener(new ClassMemberItemClickListener(this));

		loadMembers();
	}

	final void loadMembers() {
		loadingView.setVisibility(View.VISIBLE);
		// The URL is built from the class id, the number of members already held and PAGE_SIZE.
		// After one full page that count is 20, and a retry that cleared the list sends 0 again.
		String url = ApiUrls.gasClazzUrl(clazz.id, members.size(), PAGE_SIZE);
		new ClassMemberLoadTask(this).execute(url);
	}

}
