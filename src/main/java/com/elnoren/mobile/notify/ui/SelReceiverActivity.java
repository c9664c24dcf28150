/*
 * Lets the user pick notice receivers and writes each choice into the static
 * CreateNoticeActivity.selectedReceivers, which the pickers and the history list all share.
 * onCreate picks the option labels from the mFrom extra and the current user's rights, then
 * initViews builds a list with a search bar and a ReceiverSelectView as headers and recent send
 * history below. Each open* method hands the current selection of its kind to a picker activity.
 * onActivityResult writes the returned set back under the matching person category number, then
 * closes this screen if anything came back, or refreshes the header counts if not. Tapping a
 * history row adds its stored targets and closes at once.
 */
package com.elnoren.mobile.notify.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.chat.bean.AttChatGroup;
import com.elnoren.mobile.chat.ui.MyChatGroupsActivity;
import com.elnoren.mobile.chat.util.ChatContactsUtil;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.contacts.ui.AllPersonSearchActivity;
import com.elnoren.mobile.contacts.ui.AttentionMemberActivity;
import com.elnoren.mobile.contacts.ui.MyAttentionMemberActivity;
import com.elnoren.mobile.contacts.ui.PersonGroupFragment;
import com.elnoren.mobile.fanya.ui.SelClazzReceiverActivity;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.ui.AddGroupMemberActivity;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.notify.NotifyHistory;
import com.elnoren.mobile.notify.NotifyHistoryAdapter;
import com.elnoren.mobile.notify.dao.NotifyHistoryDao;
import com.elnoren.mobile.notify.widget.ReceiverSelectView;
import com.elnoren.mobile.search.widget.SearchBar;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SelReceiverActivity extends BaseActivity2 implements View.OnClickListener {

	/**
	 * Request codes that the open* methods launch with and onActivityResult matches on;
	 * openAddMemberFromPerson uses REQUEST_MY_COURSE, while openMyCourse shares REQUEST_CLAZZ with
	 * openClazzReceiver.
	 */
	public final static int REQUEST_GROUP = 1;//接收对象选择-群组
	public final static int REQUEST_MY_COURSE = 2;
	public final static int REQUEST_CLAZZ = 3;//接收对象选择-班级
	public final static int REQUEST_ADD_MEMBER_DEPT = 4;//接收对象选择-组织机构
	public final static int REQUEST_ATTENTION_MEMBER = 5;
	public final static int REQUEST_SEARCH_PERSON = 6;
	public final static int REQUEST_CHAT_GROUP = 7;
	public final static int REQUEST_CONTACTS_GK = 8;
	public final static int REQUEST_FOLLOWER = 9;
	public final static int REQUEST_ATTENTION = 10;

	private SearchBar searchBar;
	private ListView historyList;
	private List<NotifyHistory> historyItems;
	private NotifyHistoryAdapter historyAdapter;
	private ReceiverSelectView headerView;

	/**
	 * Read from the mFrom extra, 0 when absent; only the value 1 selects the eight-label option
	 * set.
	 */
	private int from;

	/**
	 * Labels given to headerView.setData; onCreate builds one of three sets, so their count and
	 * order depend on mFrom and the user's rights.
	 */
	private String[] options;//按钮文字
	private NotifyHistoryDao historyManager;
	private UserInfo currentUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sel_receiver);
		// Inflated without a parent because it is attached later as the first header of
		// historyList.
		searchBar = (SearchBar) getLayoutInflater().inflate(R.layout.search_bar_normal, null);
		from = getIntent().getIntExtra("mFrom", 0);
		currentUser = SessionManager.getInstance(this).getCurrentUser();
		if (from == 1) {
			options = new String[] { getString(R.string.pcenter_message_SendWeChat_myclass), getString(R.string.pcenter_message_my_attention),
					getString(R.string.pcenter_message_SendWeChat_OrganizationContacts), getString(R.string.pcenter_message_SendWeChat_OrganizationContacts),
					getString(R.string.pcenter_message_SendWeChat_SelectGroup), getString(R.string.pcenter_notes_group_addmember_MyGrouChat), getString(R.string.pcenter_message_SendWeChat_MyContacts),
					getString(R.string.pcenter_message_attention_my) };
		} else {
			if (currentUser.getCopyRight() < 500 && !currentUser.getUnitId().equals("1385")) {
				options = new String[] { "管理的小组", "管理的课程", getString(R.string.pcenter_message_SendWeChat_MyContacts) };
			} else {
				options = new String[] { getString(R.string.pcenter_message_my_attention),
						getString(R.string.pcenter_message_SendWeChat_OrganizationContacts),
						getString(R.string.pcenter_message_SendWeChat_SelectGroup), getString(R.string.pcenter_notes_group_addmember_MyGrouChat),
						getString(R.string.pcenter_message_SendWeChat_MyContacts), getString(R.string.pcenter_message_attention_my) };
			}
		}
		// Must exist before initViews, because loadHistory runs at the end of initViews and
		// queries it.
		historyManager = new NotifyHistoryDao(this);
		initViews();
	}

	private void initViews() {
		Button btnLeft = (Button) findViewById(R.id.btnLeft);
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnLeft.setVisibility(View.VISIBLE);
		btnLeft.setOnClickListener(new BackClickListener2(this));

		tvTitle.setText(getString(R.string.pcenter_contents_selectReceiver));

		historyList = (ListView) findViewById(R.id.lvHistory);
		historyItems = new ArrayList<NotifyHistory>();
		// Built before loadHistory runs, since loadHistory may show the header's second section.
		headerView = new ReceiverSelectView(this);
		headerView.setData(options);
		headerView.setOnHeaderClickListener(new OptionSelectListener(SelReceiverActivity.this));

		// The search bar is added first so it sits above the options; header rows have no data, so
		// getItemAtPosition yields null for them and HistoryItemClickListener skips them.
		searchBar.setOnClickListener(this);
		historyList.addHeaderView(searchBar);
		historyList.addHeaderView(headerView);
		// The adapter keeps historyItems itself, so loadHistory fills that same list and then
		// notifies.
		historyAdapter = new NotifyHistoryAdapter(this, historyItems);
		historyList.setAdapter(historyAdapter);
		historyList.setOnItemClickListener(new HistoryItemClickListener());
		loadHistory();
	}

	/**
	 * Turns a tapped history row back into selected receivers and leaves the screen, whether or
	 * not anything new was added.
	 */
	private class HistoryItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			NotifyHistory item = (NotifyHistory) parent.getItemAtPosition(position);
			if (item != null) {
				addHistoryTarget(item);
				finish();
			}
		}

		/**
		 * Decodes the entry's stored JSON by target type (1 group, 2 department, 3 person, 4
		 * class, 5 chat group, 6 a bundle of entries) and adds it unless the same id is already
		 * selected. A duplicate simply returns, and only classes show a toast. Empty JSON and any
		 * other type add nothing.
		 */
		private void addHistoryTarget(NotifyHistory item) {
			if (item != null) {
				if (item.getTargetType() == 1) {
					String json = item.getJson();
					if (!StringUtils3.isEmpty(json)) {
						Group group = JsonParser.getInstance().fromJson(json, Group.class);
						for (Group g : CreateNoticeActivity.selectedReceivers.list_group) {
							if (g.getId().equals(group.getId())) {//选择标签中已保存该组
								return;
							}
						}
						CreateNoticeActivity.selectedReceivers.addItem(group);
					}
				} else if (item.getTargetType() == 3) {
					String json = item.getJson();
					if (!StringUtils3.isEmpty(json)) {
						ContactPersonInfo person = JsonParser.getInstance().fromJson(json, ContactPersonInfo.class);
						for (ContactPersonInfo p : CreateNoticeActivity.selectedReceivers.list_person) {
							// Persons are matched with equals, so what counts as the same person
							// rests on ContactPersonInfo.equals.
							if (person.equals(p)) {//选择标签中已保存该人
								return;
							}
						}
						CreateNoticeActivity.selectedReceivers.addItem(person);
					}
				} else if (item.getTargetType() == 2) {
					String json = item.getJson();
					if (!StringUtils3.isEmpty(json)) {
						ContactsDepartmentInfo dept = JsonParser.getInstance().fromJson(json, ContactsDepartmentInfo.class);
						for (ContactsDepartmentInfo d : CreateNoticeActivity.selectedReceivers.list_dept) {
							if (d.getId().equals(dept.getId())) {//选择标签中已保存该组织
								return;
							}
						}
						CreateNoticeActivity.selectedReceivers.addItem(dept);
					}
				} else if (item.getTargetType() == 5) {
					String json = item.getJson();
					if (!StringUtils3.isEmpty(json)) {
						AttChatGroup g = JsonParser.getInstance().fromJson(json, AttChatGroup.class);
						for (AttChatGroup tempGroup : CreateNoticeActivity.selectedReceivers.list_chat_group) {
							if (tempGroup.getGroupId().equals(g.getGroupId())) {
								return;
							}
						}
						CreateNoticeActivity.selectedReceivers.addItem(g);
					}
				} else if (item.getTargetType() == 4) {
					String json = item.getJson();
					if (!StringUtils3.isEmpty(json)) {
						Clazz clazz = JsonParser.getInstance().fromJson(json, Clazz.class);
						for (Clazz c : CreateNoticeActivity.selectedReceivers.list_clazz) {
							// Classes are keyed by courseid rather than by an id getter.
							if (c.courseid.equals(clazz.courseid)) {//标签中已保存班级
								ToastUtils.show(SelReceiverActivity.this, "已添加过");
								return;
							}
						}
						CreateNoticeActivity.selectedReceivers.addItem(clazz);
					}
				} else if (item.getTargetType() == 6) {
					// The JSON is only checked to be non-empty; the members come from
					// getListReceverGroup and are added one by one through recursion. A duplicate
					// member returns only from its own nested call, so the members after it are
					// still added.
					String json = item.getJson();
					if (!StringUtils3.isEmpty(json)) {
						List<NotifyHistory> listReceverGroup = item.getListReceverGroup();
						for (NotifyHistory history : listReceverGroup) {
							addHistoryTarget(history);
						}
					}
				}
			}
		}

	}

	//选择我的课程
	final void openMyCourse() {
		// Sends the selected classes and the category-7 persons; the result comes back under
		// REQUEST_CLAZZ and is written to those same buckets.
		Intent openEditor = new Intent(SelReceiverActivity.this, SelMyCourseistActivity.class);
		openEditor.putExtra("selectedClazzItems", CreateNoticeActivity.selectedReceivers.list_clazz);
		openEditor.putParcelableArrayListExtra("selectedItems", CreateNoticeActivity.selectedReceivers.getPersonList(7));
		startActivityForResult(openEditor, REQUEST_CLAZZ);
	}

	//选择班级
	final void openClazzReceiver() {
		Intent openEditor = new Intent(SelReceiverActivity.this, SelClazzReceiverActivity.class);
		openEditor.putExtra("selectedClazzItems", CreateNoticeActivity.selectedReceivers.list_clazz);
		openEditor.putParcelableArrayListExtra("selectedItems", CreateNoticeActivity.selectedReceivers.getPersonList(7));
		startActivityForResult(openEditor, REQUEST_CLAZZ);
	}

	//选择群组
	final void openGroupReceiver() {
		// Sends the selected groups and the category-6 persons; the REQUEST_GROUP branch writes
		// both back.
		Intent openEditor = new Intent(SelReceiverActivity.this, SelGroupReceiverActivity.class);
		openEditor.putParcelableArrayListExtra("selectedGroupItems", CreateNoticeActivity.selectedReceivers.list_group);
		openEditor.putParcelableArrayListExtra("selectedItems", CreateNoticeActivity.selectedReceivers.getPersonList(6));
		openEditor.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_28);
		startActivityForResult(openEditor, REQUEST_GROUP);
	}

	//选择群组人员
	final void openGroupReceiverPicker() {
		// Builds the same request as openGroupReceiver.
		Intent openEditor = new Intent(SelReceiverActivity.this, SelGroupReceiverActivity.class);
		openEditor.putParcelableArrayListExtra("selectedGroupItems", CreateNoticeActivity.selectedReceivers.list_group);
		openEditor.putParcelableArrayListExtra("selectedItems", CreateNoticeActivity.selectedReceivers.getPersonList(6));
		openEditor.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_28);
		startActivityForResult(openEditor, REQUEST_GROUP);
	}

	//选择组织机构-人员
	final void openAddMemberFromPerson() {
		// Category 0 persons and departments with flag true go out, and the REQUEST_MY_COURSE
		// branch writes the result back to those same buckets.
		Intent openEditor = new Intent(SelReceiverActivity.this, AddGroupMemberActivity.class);
		Bundle extras = new Bundle();
		extras.putString("from", "addGroupMember");
		extras.putParcelableArrayList("selectedItems", CreateNoticeActivity.selectedReceivers.getPersonList(0));
		extras.putParcelableArrayList("selectedDeptItems", CreateNoticeActivity.selectedReceivers.getDepartmentList(true));
		extras.putBoolean("onlyChoicePerson", false);
		openEditor.putExtras(extras);
		startActivityForResult(openEditor, REQUEST_MY_COURSE);//向选择人员页面传递已选人员
	}

	//选择组织机构-组织
	final void openAddMemberFromDept() {
		// Uses category 9 and department flag false, matched by the REQUEST_ADD_MEMBER_DEPT
		// branch.
		Intent openEditor = new Intent(SelReceiverActivity.this, AddGroupMemberActivity.class);
		Bundle extras = new Bundle();
		extras.putString("from", "addGroupMember");
		extras.putParcelableArrayList("selectedItems", CreateNoticeActivity.selectedReceivers.getPersonList(9));
		extras.putParcelableArrayList("selectedDeptItems", CreateNoticeActivity.selectedReceivers.getDepartmentList(false));
		extras.putBoolean("onlyChoicePerson", false);
		extras.putInt(FromConstants.EXTRA_FROM3, FromConstants.TYPE_20);
		openEditor.putExtras(extras);
		startActivityForResult(openEditor, REQUEST_ADD_MEMBER_DEPT);//向选择人员页面传递已选人员
	}

	//选择关注的人
	final void openAttentionMembers() {
		Intent openEditor = new Intent(SelReceiverActivity.this, AttentionMemberActivity.class);
		openEditor.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_28);
		openEditor.putExtra("choiceModel", true);
		openEditor.putExtra("isfollower", 0);
		// Category 15 persons, each set to type 0 before sending; REQUEST_ATTENTION writes the
		// result back to category 15.
		ArrayList<ContactPersonInfo> selected_receiver = CreateNoticeActivity.selectedReceivers.getPersonList(15);
		for (ContactPersonInfo contactPersonInfo : selected_receiver) {
			contactPersonInfo.setType(0);
		}
		openEditor.putParcelableArrayListExtra("selectedItems", selected_receiver);
		startActivityForResult(openEditor, REQUEST_ATTENTION);
	}

	//选择我关注的人
	final void openMyAttention() {
		Intent openEditor = new Intent(SelReceiverActivity.this, MyAttentionMemberActivity.class);
		openEditor.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_28);
		openEditor.putExtra("choiceModel", true);
		openEditor.putExtra("isfollower", 1);
		// Category 14 persons go out here, but the REQUEST_FOLLOWER branch takes its result from
		// ChatContactsUtil.getContacts(true), not from the returned intent.
		ArrayList<ContactPersonInfo> selected_receiver = CreateNoticeActivity.selectedReceivers.getPersonList(14);
		for (ContactPersonInfo contactPersonInfo : selected_receiver) {
			contactPersonInfo.setType(0);
		}
		openEditor.putParcelableArrayListExtra("selectedItems", selected_receiver);
		startActivityForResult(openEditor, REQUEST_FOLLOWER);
	}

	/**
	 * 选择聊天群组
	 */
	final void openChatGroups() {
		Intent openEditor = new Intent(SelReceiverActivity.this, MyChatGroupsActivity.class);
		// The picker expects ConversationInfo items, so each selected chat group is rebuilt with
		// its id, name and type 2 as the preselection.
		ArrayList<ConversationInfo> mList = new ArrayList<ConversationInfo>();
		for (AttChatGroup listGroup : CreateNoticeActivity.selectedReceivers.list_chat_group) {
			ConversationInfo info = new ConversationInfo();
			info.setId(listGroup.getGroupId());
			info.setTitle(listGroup.getGroupName());
			info.setType(2);
			mList.add(info);
		}
		openEditor.putExtra("choiceModel", true);
		openEditor.putExtra("selectedItems", mList);
		openEditor.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_28);
		startActivityForResult(openEditor, REQUEST_CHAT_GROUP);
	}

	/**
	 * 通讯录
	 */
	final void openContactsGk() {
		// Launched through startFragmentForResult with category 13 persons; the
		// REQUEST_CONTACTS_GK branch writes the result back to category 13.
		Intent openEditor = new Intent(SelReceiverActivity.this, PersonGroupFragment.class);
		openEditor.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_28);
		openEditor.putExtra("isAddMember", true);
		openEditor.putExtra("showSearchHeader", true);
		ArrayList<ContactPersonInfo> selected_receiver = CreateNoticeActivity.selectedReceivers.getPersonList(13);
		for (ContactPersonInfo contactPersonInfo : selected_receiver) {
			contactPersonInfo.setType(0);
		}
		openEditor.putParcelableArrayListExtra("selectedItems", selected_receiver);
		startFragmentForResult(openEditor, REQUEST_CONTACTS_GK);
	}

	//加载发布历史
	private void loadHistory() {
		// Sorts newest first with a bubble sort on updateTime, swapping neighbours when the
		// earlier one is older. For example, times 5, 9, 7 become 9, 5, 7 and then 9, 7, 5 in the
		// first pass.
		String uid = SessionManager.getInstance(this).getCurrentUser().getId();
		List<NotifyHistory> history = historyManager.queryHistory(uid);
		//按时间降序排序
		NotifyHistory swap;
		for (int i = 0; i < history.size() - 1; i++) {
			for (int j = 0; j < history.size() - 1 - i; j++) {
				System.out.println(history.get(j).getUpdateTime() + " : " + history.get(j + 1).getUpdateTime());
				if (history.get(j).getUpdateTime() < history.get(j + 1).getUpdateTime()) {
					swap = history.get(j);
					history.set(j, history.get(j + 1));
					history.set(j + 1, swap);
				}
			}
		}
		// The second header section is shown only when there is at least one history entry.
		if (!history.isEmpty()) {
			headerView.getLlheader2().setVisibility(View.VISIBLE);
		}
		// Keeps the 30 newest entries; the subList view is copied into historyItems by addAll
		// below.
		if (history.size() > 30) {
			history = history.subList(0, 30);
		}
		historyItems.addAll(history);
		for (NotifyHistory h : historyItems) {
			System.out.println(h.getUpdateTime());
		}
		historyAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v == searchBar) {
			Intent openEditor = new Intent(SelReceiverActivity.this, AllPersonSearchActivity.class);
			// Starts from this activity's own extras, so whatever it was launched with reaches the
			// search screen along with the keys set below.
			Bundle extras = getIntent().getExtras();
			if (extras == null) {
				extras = new Bundle();
			}
			// Category 11 persons; selCount is their number.
			ArrayList<ContactPersonInfo> mlist = CreateNoticeActivity.selectedReceivers.getPersonList(11);
			extras.putInt("selCount", mlist.size());
			extras.putParcelableArrayList("selectedItems", mlist);
			extras.putInt(FromConstants.EXTRA_FROM, FromConstants.TYPE_31);
			extras.putBoolean("showContacts", true);
			extras.putBoolean("choiceModel", true);
			openEditor.putExtras(extras);
			startActivityForResult(openEditor, REQUEST_SEARCH_PERSON);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result of openAddMemberFromPerson. If both lists are null nothing changes. Otherwise
		// count adds the persons and departments: for example 2 persons and 0 departments gives 2
		// and closes the screen, while a total of 0 stays and refreshes the counts.
		if (requestCode == REQUEST_MY_COURSE && data != null) {
			ArrayList<ContactPersonInfo> selpersons = data.getParcelableArrayListExtra("selectedItems");
			ArrayList<ContactsDepartmentInfo> selDepts = data.getParcelableArrayListExtra("selectedDeptItems");
			if (selpersons != null || selDepts != null) {
				int count = 0;
				if (selpersons != null) {
					CreateNoticeActivity.selectedReceivers.setPersonList(selpersons, 0);
					count += selpersons.size();
				}
				if (selDepts != null) {
					CreateNoticeActivity.selectedReceivers.setDepartmentInfoList(selDepts, true);
					count += selDepts.size();
				}
				if (count != 0) {
					finish();
				} else {
					headerView.refreshCounts();
				}
			}
		} else if (requestCode == REQUEST_ADD_MEMBER_DEPT && data != null) {
			ArrayList<ContactPersonInfo> selpersons = data.getParcelableArrayListExtra("selectedItems");
			ArrayList<ContactsDepartmentInfo> selDepts = data.getParcelableArrayListExtra("selectedDeptItems");
			if (selpersons != null || selDepts != null) {
				int count = 0;
				if (selpersons != null) {
					CreateNoticeActivity.selectedReceivers.setPersonList(selpersons, 9);
					count += selpersons.size();
				}
				if (selDepts != null) {
					CreateNoticeActivity.selectedReceivers.setDepartmentInfoList(selDepts, false);
					count += selDepts.size();
				}
				if (count != 0) {
					finish();
				} else {
					headerView.refreshCounts();
				}
			}
		} else if (requestCode == REQUEST_GROUP && data != null) {
			ArrayList<ContactPersonInfo> selpersons = data.getParcelableArrayListExtra("selectedItems");
			ArrayList<Group> selectedGroups = data.getParcelableArrayListExtra("selectedGroupItems");
			int count = 0;
			if (selectedGroups != null) {
				CreateNoticeActivity.selectedReceivers.list_group.clear();
				CreateNoticeActivity.selectedReceivers.list_group.addAll(selectedGroups);
				count += selectedGroups.size();
			}
			if (selpersons != null) {
				CreateNoticeActivity.selectedReceivers.setPersonList(selpersons, 6);
				count += selpersons.size();
			}
			if (count != 0) {
				finish();
			} else {
				headerView.refreshCounts();
			}
		} else if (requestCode == REQUEST_CLAZZ && data != null) {
			ArrayList<ContactPersonInfo> selpersons = data.getParcelableArrayListExtra("selectedItems");
			ArrayList<Clazz> selectedClazzs = data.getParcelableArrayListExtra("selectedClazzItems");
			int count = 0;
			if (selectedClazzs != null) {
				CreateNoticeActivity.selectedReceivers.list_clazz.clear();
				CreateNoticeActivity.selectedReceivers.list_clazz.addAll(selectedClazzs);
				count += selectedClazzs.size();
			}
			if (selpersons != null) {
				CreateNoticeActivity.selectedReceivers.setPersonList(selpersons, 7);
				count += selpersons.size();
			}
			if (count != 0) {
				finish();
			} else {
				headerView.refreshCounts();
			}
		} else if (requestCode == REQUEST_ATTENTION_MEMBER && data != null) {
			ArrayList<ContactPersonInfo> selpersons = data.getParcelableArrayListExtra("selectedItems");
			int count = 0;
			if (selpersons != null) {
				CreateNoticeActivity.selectedReceivers.setPersonList(selpersons, 12);
				count += selpersons.size();
			}
			if (count != 0) {
				finish();
			} else {
				headerView.refreshCounts();
			}
		} else if (requestCode == REQUEST_SEARCH_PERSON) {
			if (data != null && resultCode == RESULT_OK) {
				ArrayList<ContactPersonInfo> selpersons = data.getParcelableArrayListExtra("selectedItems");
				if (selpersons != null) {
					int count = 0;
					if (selpersons != null) {
						CreateNoticeActivity.selectedReceivers.setPersonList(selpersons, 11);
						count += selpersons.size();
					}
					if (count != 0) {
						finish();
					} else {
						headerView.refreshCounts();
					}
				}
			}
		} else if (requestCode == REQUEST_CHAT_GROUP && data != null) {
			ArrayList<ConversationInfo> mGroups = data.getParcelableArrayListExtra("selectedItems");
			ArrayList<ContactPersonInfo> mlist = data.getParcelableArrayListExtra("selectedPersonItems");
			int count = 0;
			// Members are written only when the list is non-empty, so an empty list leaves earlier
			// category-17 persons in place.
			if (mlist != null && mlist.size() > 0) {
				//返回群成员
				CreateNoticeActivity.selectedReceivers.setPersonList(mlist, 17);
				count += mlist.size();
			}
			// Any non-null group list, even an empty one, clears the earlier chat group selection.
			if (mGroups != null) {
				CreateNoticeActivity.selectedReceivers.list_chat_group.clear();
			}
			if (mGroups != null && mGroups.size() > 0) {
				//返回群
				count += mGroups.size();
				AttChatGroup attChatGroup;
				for (ConversationInfo conversationInfo : mGroups) {
					attChatGroup = new AttChatGroup();
					attChatGroup.setGroupId(conversationInfo.getId());
					attChatGroup.setGroupName(conversationInfo.getTitle());
					attChatGroup.setListPic(new ArrayList<>(conversationInfo.getListPic()));
					// The chat group list was cleared above, so the picker's full returned set
					// replaces the previous selection.
					CreateNoticeActivity.selectedReceivers.addItem(attChatGroup);
				}
			}
			if (count != 0) {
				finish();
			} else {
				headerView.refreshCounts();
			}
		} else if (requestCode == REQUEST_CONTACTS_GK && data != null) {
			ArrayList<ContactPersonInfo> selpersons = data.getParcelableArrayListExtra("selectedItems");
			int count = 0;
			if (selpersons != null) {
				CreateNoticeActivity.selectedReceivers.setPersonList(selpersons, 13);
				count += selpersons.size();
			}
			if (count != 0) {
				finish();
			} else {
				headerView.refreshCounts();
			}
		} else if (requestCode == REQUEST_FOLLOWER && data != null) {
			// Still needs a non-null intent, though the persons come from ChatContactsUtil rather
			// than from data.
			ArrayList<ContactPersonInfo> selpersons = ChatContactsUtil.getContacts(true);
			int count = 0;
			if (selpersons != null) {
				CreateNoticeActivity.selectedReceivers.setPersonList(selpersons, 14);
				count += selpersons.size();
			}
			if (count != 0) {
				finish();
			} else {
				headerView.refreshCounts();
			}
		} else if (requestCode == REQUEST_ATTENTION && data != null) {
			ArrayList<ContactPersonInfo> selpersons = data.getParcelableArrayListExtra("selectedItems");
			int count = 0;
			if (selpersons != null) {
				CreateNoticeActivity.selectedReceivers.setPersonList(selpersons, 15);
				count += selpersons.size();
			}
			if (count != 0) {
				finish();
			} else {
				headerView.refreshCounts();
			}
		}
	}

}
