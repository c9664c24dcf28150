/*
 * Builds the contacts home screen on top of ContactListFragment, with a header of entry rows
 * placed above the person list. Each row opens a different screen. onCreateView builds the header
 * before the base view is made. onActivityCreated then attaches the header, hides rows by mode,
 * and when no departments are stored hides the organization row and starts a contact sync.
 * onDeptItemClick maps the clicked row to its screen by comparing it with the stored row fields.
 * Several base loading hooks are overridden to do nothing or only toggle the group label, and the
 * header stays attached only while sortType is 0.
 */
package com.elnoren.mobile.contacts.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.chat.ui.ConversationSelectFragment;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.contacts.widget.DeptItemView;
import com.elnoren.mobile.notify.ui.SelGroupReceiverActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactsActivity2 extends ContactListFragment {
	private View headerView;
	private View groupLabelView;
	/**
	 * onDeptItemClick tells rows apart by comparing these references, so the clicked view must be
	 * one of these exact objects.
	 */
	private DeptItemView myContactsItem, phoneContactsItem, addFriendItem, selectGroupItem,
			departmentItem, myAttentionItem,
			attentionMyItem, courseItem, groupChatItem;
	/**
	 * Hidden in onActivityCreated when countDepartments(true) returns 0.
	 */
	DeptItemView organizationItem;

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// hostActivity is set before onCreateView because createDeptLayout and getResString use it
		// to make views and read strings.
		hostActivity = getActivity();
	}
	
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Built here so headerView and every row field exist when onActivityCreated adds the
		// header and changes row visibility.
		headerView = createDeptLayout(inflater);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private DeptItemView createDeptItem(LayoutInflater inflater, String label) {
		DeptItemView itemView = (DeptItemView) inflater.inflate(R.layout.item_contacts_dept, null);
		itemView.updateButtonsVisibility(false, false, false);
		itemView.setOnClickListener(new DeptItemClickListener2(this));
		ContactsDepartmentInfo dept = new ContactsDepartmentInfo();
		// Each row is backed by a department object holding only its label and a user count of -1.
		dept.setUsercount(-1);
		dept.setName(label);
		// 群体号条目的名称前面显示图标
		if (TextUtils.equals(label, getResString(R.string.pcenter_message_SendWeChat_Persongroup))) {
			// The match is by label text against the string resource, so only a row created with
			// exactly that label gets the icon and its 5dp padding.
			itemView.nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.contacts_persongroup, 0,
					0, 0);
			itemView.nameView.setCompoundDrawablePadding(DisplayUtils.dipToPx(hostActivity, 5.0F));
		}
		itemView.setDepartmentInfo(dept);
		return itemView;
	}

	private LinearLayout createDeptLayout(LayoutInflater inflater) {
		LinearLayout deptLayout = new LinearLayout(hostActivity);
		deptLayout.setOrientation(LinearLayout.VERTICAL);
		myContactsItem = createDeptItem(inflater, getResString(R.string.pcenter_message_SendWeChat_MyContacts));
		phoneContactsItem = createDeptItem(inflater, getResString(R.string.pcenter_message_SendWeChat_PhoneContacts));
		addFriendItem = createDeptItem(inflater, getResString(R.string.pcenter_contents_addFirend));
		selectGroupItem = createDeptItem(inflater, getResString(R.string.pcenter_message_SendWeChat_SelectGroup));
		courseItem = createDeptItem(inflater, "加入的课程");
		groupChatItem = createDeptItem(inflater, getResString(R.string.pcenter_notes_group_addmember_MyGrouChat));
		organizationItem = createDeptItem(inflater, getResString(R.string.pcenter_message_SendWeChat_OrganizationContacts));
		myAttentionItem = createDeptItem(inflater, getResString(R.string.pcenter_message_my_attention));
		attentionMyItem = createDeptItem(inflater, getResString(R.string.pcenter_message_attention_my));

		/* Label view */
		groupLabelView = LayoutInflater.from(hostActivity).inflate(
				R.layout.item_dept_group, null);
		TextView labelTextView = (TextView) groupLabelView.findViewById(R.id.tv_label);
		// The label row sits directly under the organization row and shows the same
		// organization-contacts string. showNoListTip and loadPersonsAsync switch its visibility.
		labelTextView.setText(getResString(R.string.pcenter_message_SendWeChat_OrganizationContacts));

		// One params object serves every addView call below: full width, with height wrapping each
		// row.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		deptLayout.addView(organizationItem, layoutParams);
		deptLayout.addView(groupLabelView, layoutParams);
		deptLayout.addView(selectGroupItem, layoutParams);
		deptLayout.addView(groupChatItem, layoutParams);
		deptLayout.addView(myAttentionItem, layoutParams);
		deptLayout.addView(attentionMyItem, layoutParams);
		deptLayout.addView(phoneContactsItem, layoutParams);
		deptLayout.addView(myContactsItem, layoutParams);
		return deptLayout;
	}

	public String getResString(int resId) {
		// Reads strings through hostActivity, which onAttach sets, so it needs the fragment to be
		// attached.
		return hostActivity.getString(resId);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (mode == FromConstants.TYPE_6) {
			addFriendItem.setVisibility(View.GONE);
			courseItem.setVisibility(View.GONE);
		}
		// The header starts VISIBLE, which sortAndDisplay reads as already attached, so it is not
		// added a second time there.
		personListView.addHeaderView(headerView);
		personAdapter.setSelectable(false);
		headerRightButton.setVisibility(View.GONE);
		// The sync gets a ListStatusTask bound to this fragment.
		if (deptDbManager.countDepartments(true) == 0) {
			organizationItem.setVisibility(View.GONE);
			contactLoader.syncContacts(new ListStatusTask(this));
		}
	}

	/* 用户点击了部门条目 */
	void onDeptItemClick(DeptItemView dept) {
		Intent intent;
		// The fragment's own arguments bundle is changed in place. Keys put or removed by one
		// click (showDeptList, showSearchHeader, dept, EXTRA_FROM3, choiceModel, isfollower)
		// remain for later clicks and for this fragment.
		Bundle bundle = getArguments();
		if(bundle == null){
			bundle = new Bundle();
		}
		if (dept == myContactsItem) {
			bundle.putBoolean("showDeptList", true);
			bundle.putBoolean("showSearchHeader", true);
			bundle.remove("dept");
			// The my-contacts and organization rows open the same ContactListFragment and differ
			// only in EXTRA_FROM3: TYPE_20 here, and removed for the organization row.
			bundle.putInt(FromConstants.EXTRA_FROM3, FromConstants.TYPE_20);
			intent = new Intent(hostActivity, ContactListFragment.class);
			intent.putExtras(bundle);
			startFragmentForResult(intent, Activity.RESULT_FIRST_USER);
		} else if (dept == phoneContactsItem) {
			intent = new Intent(hostActivity, SystemContactsActivity.class);
			bundle.putBoolean("choiceModel", false);
			intent.putExtras(bundle);
			// Started through the host activity, as are the select-group and search screens, so
			// the result goes to the activity's onActivityResult and not through
			// startFragmentForResult.
			getActivity().startActivityForResult(intent, Activity.RESULT_FIRST_USER);
		} else if (dept == addFriendItem) {
			// 添加好友条目不做处理
		} else if (dept == selectGroupItem) {
			finishWithSelection();
		} else if (dept == courseItem) {
			startFragment(new Intent(hostActivity, ClazzListFragment.class));
		} else if (dept == groupChatItem) {
			intent = new Intent(hostActivity, ConversationSelectFragment.class);
			intent.putExtras(bundle);
			startFragmentForResult(intent, Activity.RESULT_FIRST_USER);
		} else if (dept == organizationItem) {
			bundle.putBoolean("showDeptList", true);
			bundle.putBoolean("showSearchHeader", true);
			bundle.remove("dept");
			bundle.remove(FromConstants.EXTRA_FROM3);
			intent = new Intent(hostActivity, ContactListFragment.class);
			intent.putExtras(bundle);
			startFragmentForResult(intent, Activity.RESULT_FIRST_USER);
		} else if (dept == departmentItem) {
			bundle.putBoolean("showDeptList", true);
			bundle.putBoolean("showSearchHeader", true);
			bundle.remove("dept");
			bundle.remove(FromConstants.EXTRA_FROM3);
			intent = new Intent(hostActivity, PersonGroupFragment.class);
			intent.putExtras(bundle);
			startFragmentForResult(intent, Activity.RESULT_FIRST_USER);
		} else if (dept == myAttentionItem) {
			intent = new Intent(hostActivity,
					AttentionMemberFragment.class);
			// The two follow rows differ in target screen and in isfollower: 1 for myAttentionItem
			// and 0 for attentionMyItem.
			bundle.putInt("isfollower", 1);
			intent.putExtras(bundle);
			startFragmentForResult(intent, Activity.RESULT_FIRST_USER);
		} else if (dept == attentionMyItem) {
			intent = new Intent(hostActivity,
					ContactPersonListFragment.class);
			bundle.putInt("isfollower", 0);
			intent.putExtras(bundle);
			startFragmentForResult(intent, Activity.RESULT_FIRST_USER);
		}
	}

	private void finishWithSelection() {
		Bundle bundle = getArguments();
		if(bundle == null){
			bundle = new Bundle();
		}
		Intent intent = new Intent(hostActivity, SelGroupReceiverActivity.class);
		// The receiver screen is given an empty selectedItems list and the select-group title.
		intent.putParcelableArrayListExtra("selectedItems", new ArrayList<>());
		intent.putExtra("title", getResString(R.string.pcenter_message_SendWeChat_SelectGroup));
		// choiceModel is written into the shared arguments bundle, as the phone-contacts branch
		// also does.
		bundle.putBoolean("choiceModel", false);
		intent.putExtras(bundle);
		getActivity().startActivityForResult(intent, Activity.RESULT_FIRST_USER);
	}

	@Override
	public void onClick(View v) {
		// 点击了搜索区
		if (v == searchHeader) {
			// showContacts is put into the fragment's arguments in place before they are copied
			// into the intent. Any other view goes to the base onClick.
			Intent intent = new Intent(getActivity(), AllPersonSearchActivity.class);
			Bundle bundle = getArguments();
			if(bundle == null){
				bundle = new Bundle();
			}
			bundle.putBoolean("showContacts", true);
			intent.putExtras(bundle);
			getActivity().startActivityForResult(intent, Activity.RESULT_FIRST_USER);
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected void sortAndDisplay(List<ContactPersonInfo> personInfoList) {
		super.sortAndDisplay(personInfoList);
		// 排序类型为0时显示部门头部，否则隐藏
		if (sortType == 0) {
			// Visibility doubles as the record of whether the header is attached. The header is
			// added only when it was GONE and removed only when it was VISIBLE, so repeated calls
			// with the same sortType change nothing.
			if (headerView.getVisibility() == View.GONE) {
				headerView.setVisibility(View.VISIBLE);
				personListView.addHeaderView(headerView);
			}
		} else {
			if (headerView.getVisibility() == View.VISIBLE) {
				headerView.setVisibility(View.GONE);
				personListView.removeHeaderView(headerView);
			}
		}
	}

	@Override
	protected void initHeaderAndTitle() {
		super.initHeaderAndTitle();
		titleView.setText(getResString(R.string.pcenter_message_Contacts));
	}

	@Override
	protected void showNoListTip(boolean show) {
		// The base no-list tip is always hidden here. When the list is empty, the no-data text is
		// pushed 200dp down, converted to pixels for the screen density.
		noListTipLayout.setVisibility(View.GONE);
		if (show) {
			headerRightButton.setVisibility(View.GONE);
			groupLabelView.setVisibility(View.GONE);
			noDataTextView.setPadding(0, DisplayUtils.dipToPx(hostActivity, 200.0F), 0, 0);
		} else {
			groupLabelView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void loadPersonsAsync(boolean forceRefresh) {
		// Replaces the base loading with only hiding the group label; no persons are fetched here.
		groupLabelView.setVisibility(View.GONE);
	}

	@Override
	protected void refreshPersonList() {
	}

	@Override
	protected void loadByMode(int mode) {
	}

}
