/*
 * Lists a group's administrators and lets the group's creator add or remove them through server
 * requests. Loading the list and changing one admin each run through a LoaderManager loader with a
 * fixed id. Their callbacks hide the loading view, update members and the adapter, and show a
 * toast. selectedMember carries the member being changed from the tap or picker result to the
 * loader callback. adminChanged records any success so the back button can report RESULT_OK.
 * onAttach must find a groupInfo argument before onCreateView runs, because only then are
 * loaderManager and userInfo set.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.GroupMember;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.DataListLoader;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.to.TData;
import com.gartetor.to.TDataList;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class GroupAdminFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Request code under which the member picker returns the member to make admin.
	 */
	public static final int REQUEST_ADD_MEMBER = 0xbfff;

	private static final int LOADER_MEMBERS = 0xafff;
	private static final int LOADER_ADMIN_UPDATE = 0xaffe;

	/**
	 * Sent as the action value in the set-manager URL, and used by SetAdminLoaderCallbacks to
	 * choose between inserting and removing a row.
	 */
	private static final int ACTION_REMOVE = 0;
	private static final int ACTION_ADD = 1;

	private TextView titleView;
	private Button leftButton;
	private Button rightButton;
	private SwipeListView listView;
	private View loadingView;

	Activity activity;
	private LoaderManager loaderManager;
	private UserInfo userInfo;

	Group group;
	private GroupAdminAdapter adapter;
	GroupMember selectedMember;
	List<GroupMember> members;
	/** 新设置的管理员 */
	private List<GroupMember> adminMembers;
	/** 被移除的管理员 */
	private List<GroupMember> removedMembers;
	/**
	 * Set after any successful add or remove, and decides the result code when leaving.
	 */
	private boolean adminChanged = false;

	public static GroupAdminFragment newInstance(Bundle args) {
		GroupAdminFragment f = new GroupAdminFragment();
		f.setArguments(args);
		return f;
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// Without a groupInfo argument, group, loaderManager and userInfo stay null, and initList
		// and loadMembers would fail on them.
		if (getArguments() != null) {
			group = getArguments().getParcelable("groupInfo");
			if (group != null) {
				loaderManager = getLoaderManager();
				userInfo = SessionManager.getInstance(activity).getCurrentUser();
			}
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_set_group_admin, null);
		initViews(view);
		initList();

		loadMembers();
		return view;
	}

	private void initViews(View view) {
		titleView = (TextView) view.findViewById(R.id.tvTitle);
		leftButton = (Button) view.findViewById(R.id.btnLeft);
		rightButton = (Button) view.findViewById(R.id.btnRight);
		listView = (SwipeListView) view.findViewById(R.id.lvAdmin);
		listView.setSwipeMode(SwipeListView.SWIPE_MODE);
		loadingView = view.findViewById(R.id.vLoading);

		titleView.setText("管理员");
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		listView.setPullRefreshEnabled(false);

		leftButton.setOnClickListener(this);
	}

	private void initList() {
		adminMembers = new ArrayList<>();
		removedMembers = new ArrayList<>();
		members = new ArrayList<>();
		adapter = new GroupAdminAdapter(activity, members);
		adapter.setOnAdminListener(new GroupAdminListener(this));
		// 目前此功能只有创建者有权限。
		boolean isCreator = group.getCreaterId().equals(userInfo.getId());
		adapter.setSlideEnabled(isCreator);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new GroupMemberItemClickListener3(this));
	}

	protected void openUserInfo(String uid) {
		Intent intent = new Intent(activity, LoginInfoActivity.class);
		intent.putExtra("uid", uid);
		activity.startActivity(intent);
	}

	public void loadMembers() {
		// initLoader reuses an existing loader with the same id and ignores the new bundle, so
		// destroying it first forces a fresh request.
		loaderManager.destroyLoader(LOADER_MEMBERS);
		((TextView) loadingView.findViewById(R.id.tvLoading))
				.setText(R.string.loading_data_please_wait);
		loadingView.setVisibility(View.VISIBLE);

		Bundle bundle = new Bundle();
		String url = ApiUrls.managersUrl(group.getId(), userInfo.getId(), 1,
				40);
		bundle.putString("url", url);
		loaderManager
				.initLoader(LOADER_MEMBERS, bundle, new MemberListLoaderCallbacks());
	}

	@Override
	public void onClick(View v) {
		if (v == leftButton) {
			// RESULT_OK tells the calling activity that the admin set changed; otherwise it gets
			// RESULT_CANCELED.
			if (adminChanged) {
				activity.setResult(Activity.RESULT_OK);
			} else {
				activity.setResult(Activity.RESULT_CANCELED);
			}
			activity.finish();
		}
	}

	public void updateAdmin(String uid, int action) {
		// Same destroy-then-init pattern as loadMembers, so every call sends a new request even if
		// an earlier one is still held.
		loaderManager.destroyLoader(LOADER_ADMIN_UPDATE);

		if (action == ACTION_ADD) { // 管理员
			((TextView) loadingView.findViewById(R.id.tvLoading))
					.setText(R.string.set_admin_add);
		} else {
			((TextView) loadingView.findViewById(R.id.tvLoading))
					.setText(R.string.set_admin_del);
		}
		loadingView.setVisibility(View.VISIBLE);

		Bundle bundle = new Bundle();
		String url = ApiUrls.setManagerUrl(group.getId(), userInfo.getId(),
				uid, action);
		bundle.putString("url", url);
		loaderManager.initLoader(LOADER_ADMIN_UPDATE, bundle,
				new SetAdminLoaderCallbacks(action));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_ADD_MEMBER
				&& resultCode == Activity.RESULT_OK && data != null) {
			// Kept in selectedMember because handleAdminResult copies its uid, name and picture
			// into the new list row.
			selectedMember = data.getParcelableExtra("addMember");
			updateAdmin(selectedMember.getUid(), ACTION_ADD);
			adminMembers.add(selectedMember);
		}
	}

	private void recordMemberChange(int action, GroupMember member) {
		boolean found = false;
		for (int i = 0; i < adminMembers.size(); i++) {
			if (adminMembers.get(i).getUid() == member.getUid()) {
				found = true;
				break;
			}
		}
		if (action == ACTION_ADD && !found) {
			adminMembers.add(member);
		}

		for (int i = 0; i < removedMembers.size(); i++) {
			if (removedMembers.get(i).getUid() == member.getUid()) {
				found = true;
				break;
			}
		}
		if (action == ACTION_REMOVE && !found) {
			removedMembers.add(member);
		}
	}

	private class MemberListLoaderCallbacks implements
			LoaderManager.LoaderCallbacks<TDataList<GroupMember>> {
		@Override
		public Loader<TDataList<GroupMember>> onCreateLoader(int id, Bundle bundle) {
			// Any other id yields null; these callbacks are only registered under LOADER_MEMBERS.
			if (id == LOADER_MEMBERS) {
				return new DataListLoader<GroupMember>(activity, bundle,
						GroupMember.class, false);
			}
			return null;
		}

		@Override
		public void onLoadFinished(Loader<TDataList<GroupMember>> loader,
				TDataList<GroupMember> result) {
			handleMemberList(loader, result);
		}

		@Override
		public void onLoaderReset(Loader<TDataList<GroupMember>> loader) {

		}

		public void handleMemberList(Loader<TDataList<GroupMember>> loader,
				TDataList<GroupMember> result) {
			// Destroying the finished loader stops LoaderManager from delivering this same result
			// again on a later initLoader.
			loaderManager.destroyLoader(LOADER_MEMBERS);
			loadingView.setVisibility(View.GONE);

			// A result of 1 is success. A successful response with a missing or empty list leaves
			// the current members untouched.
			if (result.getResult() == 1) {
				if (result.getData() != null
						&& result.getData().getList() != null
						&& !result.getData().getList().isEmpty()) {

					// The adapter was given this same list object, so it is cleared and refilled
					// in place rather than replaced.
					members.clear();
					members.addAll(result.getData().getList());
					adapter.notifyDataSetChanged();
				}
			} else {
				String msg = result.getErrorMsg();
				// A blank server message falls back to a fixed failure text.
				if (StringUtils3.isBlank(msg)) {
					msg = "小组信息获取失败";
				}
				ToastUtils.showToast(activity, msg);
			}
		}
	}

	private class SetAdminLoaderCallbacks implements
			LoaderManager.LoaderCallbacks<TData<GroupMember>> {
		/**
		 * Fixed when the request starts, and decides on success whether a row is inserted or
		 * removed.
		 */
		private int action;

		public SetAdminLoaderCallbacks(int action) {
			this.action = action;
		}

		@Override
		public Loader<TData<GroupMember>> onCreateLoader(int id, Bundle bundle) {
			if (id == LOADER_ADMIN_UPDATE) {
				return new DepDataLoader<GroupMember>(activity, bundle,
						GroupMember.class, false);
			}
			return null;
		}

		@Override
		public void onLoadFinished(Loader<TData<GroupMember>> loader,
				TData<GroupMember> result) {
			handleAdminResult(loader, result);
		}

		@Override
		public void onLoaderReset(Loader<TData<GroupMember>> loader) {

		}

		public void handleAdminResult(Loader<TData<GroupMember>> loader,
				TData<GroupMember> result) {
			loaderManager.destroyLoader(LOADER_ADMIN_UPDATE);
			loadingView.setVisibility(View.GONE);
			if (result.getResult() == 1) {
				if (action == ACTION_ADD) {
					// A fresh GroupMember with manager set to 1 goes to index 0, so the new admin
					// shows first; for example, [A, B] becomes [new, A, B].
					GroupMember admin = new GroupMember();
					admin.setUid(selectedMember.getUid());
					admin.setName(selectedMember.getName());
					admin.setPic(selectedMember.getPic());
					admin.setManager(1);
					members.add(0, admin);
				} else {
					// Removes by equals, using the object that onDeleteAdminClick took from
					// members; closeOpenedItems then closes any row left open by the swipe.
					members.remove(selectedMember);
					listView.closeOpenedItems();
				}
				adapter.notifyDataSetChanged();
				// Cleared so that a later result cannot act on this member again.
				selectedMember = null;
				ToastUtils.showToast(activity, result.getMsg());
				adminChanged = true;
			} else {
				String msg = result.getErrorMsg();
				if (StringUtils3.isBlank(msg)) {
					msg = "小组信息获取失败";
				}
				ToastUtils.showToast(activity, msg);
			}
		}
	}

}
