/*
 * Shows a contacts screen that lists people and departments from one of four sources (contact
 * groups, a department's members, a department's subdepartments and members, or a local search),
 * and can let the user pick people and departments to return or to start a chat with. The fragment
 * callbacks set it up in order: onAttach keeps the activity, onViewCreated reads the arguments and
 * finds the views, and onActivityCreated builds the adapter and loaders, wires the listeners and
 * starts the first load chosen by loadInitialData. Load paths that reach sortAndDisplay sort by
 * the current sortType, group the people, and hand the departments and groups to the list view.
 * Selections live in selectedPersons and selectedDepts. These lists are passed to the adapter,
 * counted onto the confirm button or the search listener, and handed back to the caller in
 * activity results.
 */
package com.elnoren.mobile.contacts.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.ChildForwardFragment;
import com.elnoren.mobile.attention.AttentionFragmentHost;
import com.elnoren.mobile.chat.bean.ChatMessageBody;
import com.elnoren.mobile.chat.manager.ChatManager;
import com.elnoren.mobile.chat.ui.CreateChatOrAddMemberActivity;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.common.ThreadPools;
import com.elnoren.mobile.contacts.ButtonProvider;
import com.elnoren.mobile.contacts.ContactGrouper2;
import com.elnoren.mobile.contacts.ContactManager2;
import com.elnoren.mobile.contacts.ContactMenuIds;
import com.elnoren.mobile.contacts.ContactPersonGroup;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.contacts.FriendFlowerUpdater;
import com.elnoren.mobile.contacts.MultiListTask;
import com.elnoren.mobile.contacts.ResponseTask;
import com.elnoren.mobile.contacts.SelPersonInfo;
import com.elnoren.mobile.contacts.SingleListTask;
import com.elnoren.mobile.contacts.cache.AttentionManager;
import com.elnoren.mobile.contacts.dao.DepartmentDao;
import com.elnoren.mobile.contacts.dao.PersonDao;
import com.elnoren.mobile.contacts.widget.AddMenuPopup;
import com.elnoren.mobile.contacts.widget.ContactsPersonList;
import com.elnoren.mobile.contacts.widget.DeptItemView;
import com.elnoren.mobile.contacts.widget.LetterBar;
import com.elnoren.mobile.contacts.widget.RankMenuPopup;
import com.elnoren.mobile.contacts.widget.UnitPickerPopup;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ui.CreateNewGroupActivity;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.flower.FlowerManager;
import com.elnoren.mobile.resource.flower.FriendFlowerData;
import com.elnoren.mobile.resource.flower.UserFlowerData;
import com.elnoren.mobile.search.SearchCallback;
import com.elnoren.mobile.search.SearchListener;
import com.elnoren.mobile.util.ButtonUtils;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.widget.ShareToChatAddDialog;
import com.gartetor.common.ImageItem;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.ListMode;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.json.JSONArray;

/**
 * Acts as its own click handler, as the adapter's item-action listener, and as a search callback.
 * When a SearchListener is set through setCallback, the screen is embedded in a search host: the
 * top bar is hidden, no search header is added, and selection counts go to that listener.
 */
public class ContactListFragment extends ChildForwardFragment implements View.OnClickListener,
    ContactListAdapter.OnItemActionListener,
    SearchCallback {
	
	/**
	 * Request codes 1 and 2 both come back with selections. onClick starts the search screen with
	 * the literal code 1, which equals this value.
	 */
	public static final int REQUEST_SELECT = 1;
	public static final int REQUEST_SELECT_ALT = 2;
	public static final int REQUEST_REFRESH = 3;
	public static final int REQUEST_CREATE_CHAT = 5;
	/**
	 * Result code used by onBackPressed to return the current selections without confirming.
	 * onActivityResult copies the selections back in when it sees this code under a select
	 * request.
	 */
	public static final int RESULT_SELECTED = 11;
	/**
	 * When a result arrives with this code, onActivityResult passes it on to attachmentDialog, but
	 * only if the result is OK and the dialog exists.
	 */
	public static int REQUEST_ATTACHMENT = 2046;
	
	/**
	 * Static, so every instance of the fragment shares this executor. loadFlowerAsync runs its
	 * flower tasks on it.
	 */
	private static Executor taskExecutor = ThreadPools.defaultExecutor();

	protected ContactsPersonList personListView;
	private Button headerLeftButton;
	private Button confirmButton;
	private View topBar;
	protected View searchHeader;
	protected Button headerRightButton;
	protected TextView titleView;
	protected TextView noDataTextView;
	/**
	 * Created in onActivityCreated and used by loadContactGroups to sync contact groups.
	 */
	protected ContactManager2 contactLoader;
	protected PersonDao personDbManager;
	protected ViewGroup noListTipLayout;
	/**
	 * Read from the EXTRA_FROM argument in onViewCreated. Before that it is 0. It selects the
	 * chat-creation path, the display mode and the visibility of the right header button.
	 */
	protected int mode;
	protected ContactListAdapter personAdapter;
	/**
	 * Created in onActivityCreated, given to the adapter, used by loadFlowerData, and released in
	 * onDestroy.
	 */
	private AttentionManager dataLoader;

	/*
	 * What we choose in list
	 */
	ArrayList<ContactPersonInfo> selectedPersons = new ArrayList<ContactPersonInfo>();
	/**
	 * Replaced in onViewCreated by the list in the "selectedDeptItems" argument when that argument
	 * is present. toggleDeptItem inserts new picks at index 0, so the newest department comes
	 * first.
	 */
	private ArrayList<ContactsDepartmentInfo> selectedDepts = new ArrayList<ContactsDepartmentInfo>();
	/**
	 * Non-null only when a host has called setCallback. initHeaderAndTitle and updateCountBadge
	 * use it to tell the embedded case from the standalone one.
	 */
	protected SearchListener countListener;
	private String addMemberSource;
	/**
	 * Read from the "choiceModel" argument. onViewCreated forces it to true for the
	 * add-group-member source and for modes TYPE_4, TYPE_10 and TYPE_9.
	 */
	boolean choiceMode;

	/*
	 * Show department list or not
	 */
	boolean showDeptList = false;

	/**
	 * Held only while a single-attachment share dialog is open, so that onActivityResult can pass
	 * REQUEST_ATTACHMENT results to it.
	 */
	ShareToChatAddDialog attachmentDialog;
	private boolean onlyChoicePerson = false;

	DepartmentDao deptDbManager;
	/*
	 * Showing department
	 */
	ContactsDepartmentInfo deptInfo;
	/**
	 * Null at the root level, which loadRoot sets. Filled from the local department table by the
	 * department and search loads. displayGroups shows it, and setSortType uses it to choose the
	 * selected group index.
	 */
	List<ContactsDepartmentInfo> deptList;
	/*
	 * Keyword
	 */
	private String keyword;
	/**
	 * Captured in onAttach. Almost every method uses it as the Context and as the target of
	 * setResult and finish.
	 */
	protected FragmentActivity hostActivity;

	boolean needReload = false;
	
	/**
	 * Set in onActivityCreated from the user id string, or -1 when that string isn't a number. It
	 * is used for the ownership check and as the id sent by removeMemberFromDept.
	 */
	private int currentUserId;
	/**
	 * The last mode passed to loadByMode (see the mode key above loadByMode). The reload button
	 * and onResume reuse it, and onResume reloads only when it is 1 or 3.
	 */
	int loadType = 1;
	/**
	 * Read from the EXTRA_FROM3 argument. TYPE_20 switches the titles, the header popup and the
	 * department search flag, and it skips the department-count permission check.
	 */
	int sourceType;
	/**
	 * Computed once in onActivityCreated, after currentUserId is parsed. initHeaderAndTitle uses
	 * it to choose the right button's drawable.
	 */
	boolean isOwnedDept = false;
	private boolean fromAddChatSearch = false;
	private boolean isLimitedUser = false;

	
	CheckBox selectAllCheckBox;
	View arrowView;

	// 鮮花相關邏輯
	View loadingView;
	/**
	 * Cleared by loadFlowerData and read through a copy in attachFlowerData. In the ranked sort
	 * modes, displayGroups only shows the loading view while this list is empty.
	 */
	List<FriendFlowerData> flowerDataList = new ArrayList<FriendFlowerData>();

	/**
	 * Zero groups people by letter. Any other value sorts them with sortComparator, indexes
	 * ContactMenuIds.menuIdsBasic for the title, and picks the metric in setRankDescription.
	 */
	protected int sortType = 0;
	private Handler handler = new Handler();

	protected ImageView reloadImageView;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Stored here because onViewCreated and onActivityCreated both use hostActivity, and
		// onAttach runs before either of them.
		hostActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated without a parent. It joins the list as a header only in initHeaderAndTitle, and
		// only when no SearchListener is set.
		searchHeader = inflater.inflate(R.layout.search_bar_normal, null);
		return inflater.inflate(R.layout.fragment_person, null);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Sets a process-wide system property. It is set here, before any sort in this fragment
		// runs.
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		contactLoader = new ContactManager2(hostActivity);
		dataLoader = new AttentionManager(hostActivity);
		personAdapter = new ContactListAdapter(hostActivity);
		personAdapter.setAttentionManager(dataLoader);

		// Picks the button that confirms a selection: the host's button when the activity is a
		// ButtonProvider, otherwise this screen's right header button. Its click handler is
		// attached further down in this method.
		if (choiceMode) {
			if (hostActivity instanceof ButtonProvider) {
				confirmButton = ((ButtonProvider) hostActivity).getButton();
				confirmButton.setBackgroundColor(Color.TRANSPARENT);
				confirmButton.setVisibility(View.VISIBLE);
			} else {
				confirmButton = headerRightButton;
			}
			headerRightButton.setVisibility(View.VISIBLE);
		}

		// initHeaderAndTitle runs later and can make this button visible again, for example when a
		// department is shown.
		if (mode == FromConstants.TYPE_5 || mode == FromConstants.TYPE_11 || mode == FromConstants.TYPE_6) {
			headerRightButton.setVisibility(View.GONE);
		}

		deptDbManager = DepartmentDao.getInstance(hostActivity);
		personDbManager = PersonDao.getInstance(hostActivity);
		// Unlike onViewCreated, this method doesn't check for null, so the fragment must be given
		// arguments.
		Bundle arguments = getArguments();
		deptInfo = arguments.getParcelable("dept");
		keyword = arguments.getString("kw");
		showDeptList = arguments.getBoolean("showDeptList", false);
		bindListeners();

		personAdapter.setSelectable(choiceMode);
		personAdapter.setSelectionLocked(onlyChoicePerson);
		personAdapter.setMode(mode);
		personAdapter.setViewType(sourceType);
		personAdapter.setSelectedPersons(selectedPersons);
		personAdapter.setSelectedDepartments(selectedDepts);
		personListView.setOnSelectedItemUpdateListener(new PersonListCallback(this));
		// Select mode is used in choice mode, and also in mode TYPE_6 even without choice mode.
		personListView.setDisplayMode(!choiceMode && mode != FromConstants.TYPE_6 ? ListMode.MODE_DEFAULT : ListMode.MODE_SELECT);
		refreshPersonList();
		personListView.setOnRefreshListener(new RetryListener(this));
		personListView.setOpenLongClickMod(true);

		try {
			// If the id isn't a number, the fallback value of -1 makes the ownership check below
			// compare creator ids against -1.
			currentUserId = Integer.parseInt(ApiUrls.currentUserId(hostActivity));
		} catch (NumberFormatException e) {
			e.printStackTrace();
			currentUserId = -1;
		}

		if (deptInfo != null && deptInfo.getCustom() == 1 && deptInfo.getCreatorid() == currentUserId) {
			// 自建的部门
			isOwnedDept = true;
		} else {
			// 官方部门，以及其他用户的自建部门
			isOwnedDept = false;
		}

		// Must run after isOwnedDept is computed, because the header's drawables depend on it.
		initHeaderAndTitle();
		personListView.setAdapter(personAdapter);
		personAdapter.setOnItemActionListener(this);

		loadInitialData();
		checkFlowerData();

		if (choiceMode) {
			confirmButton.setBackgroundColor(Color.TRANSPARENT);
			// Set after initHeaderAndTitle. When confirmButton is the right header button, this
			// lambda replaces the popup listener that initHeaderAndTitle attached, so tapping the
			// button confirms instead.
			confirmButton.setOnClickListener(v -> finishWithSelection());
		}

		personListView.setHasMoreData(false);

		personListView.loadFirstPage();
	}

	/**
	 * TYPE_4 always goes to chat creation. In other modes, any selection is returned with
	 * RESULT_OK. With nothing selected, only the add-group-member source returns the typed
	 * keyword. Any other case does nothing.
	 */
	private void finishWithSelection() {
		if (mode == FromConstants.TYPE_4) {
			createChatWithSelection();
		} else if (!selectedDepts.isEmpty() || !selectedPersons.isEmpty()) {

			Intent intent = new Intent();
			intent.putParcelableArrayListExtra("selectedItems", selectedPersons);
			intent.putParcelableArrayListExtra("selectedDeptItems", selectedDepts);
			hostActivity.setResult(Activity.RESULT_OK, intent);
			hostActivity.finish();

		} else if ("addGroupMember".equals(addMemberSource)) {
			// When nothing is selected while adding group members, the typed keyword itself is
			// returned. This happens only if it matches an 11-digit mobile pattern or an email
			// pattern. A missing keyword is treated as invalid input.
			if (keyword != null && (Pattern.matches("^(1[3|4|5|7|8])[\\d]{9}$", keyword)
					|| Pattern.matches("^[a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$", keyword))) {

				Intent intent = new Intent();
				intent.putParcelableArrayListExtra("selectedItems", new ArrayList<Parcelable>());
				intent.putParcelableArrayListExtra("selectedDeptItems", new ArrayList<Parcelable>());
				intent.putExtra("kw", keyword);

				hostActivity.setResult(Activity.RESULT_OK, intent);
				hostActivity.finish();
			} else {
				ToastUtils.showText(hostActivity, "请输入正确的邮箱或者手机号!");
			}
		}

	}

	/**
	 * Picks a toast for an add-member entry that was rejected. An empty entry gets the empty-name
	 * message. An all-digit entry of exactly 11 digits gets a fixed message. Any other all-digit
	 * entry gets a resource formatted with its length, for example "12345" gives l = 5 and the
	 * "less" resource. Anything else gets the email error. The entry must not be null.
	 */
	private void checkAddMemberInput(String kw) {
		if (kw.length() == 0) {
			ToastUtils.showTextRes(hostActivity, R.string.message_create_group_name_null);
		} else if (Pattern.matches("^[0-9]+$", kw)) {
			String msg = "";
			int l = kw.length();
			if (l == 11) {
				msg = "亲，这个手机号不存在哦╯﹏╰";
			} else {
				msg = String.format(hostActivity.getResources().getString(l < 11
								? R.string.message_create_group_phone_less 
								: R.string.message_create_group_phone_more), l);
			}

			ToastUtils.showText(hostActivity, msg);
		} else {
			ToastUtils.showTextRes(hostActivity, R.string.message_create_group_email_error);
		}
	}

	protected void refreshPersonList() {
		personListView.reset();
	}

	@Override
	public void setDisplayed(boolean isDisplayed) {
		// The isDisplayed flag isn't read. The adapter is redrawn only once both the views and the
		// adapter exist, which is from onActivityCreated onward.
		if (personListView != null && personAdapter != null) {
			personAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Sets up the header for one of three cases: embedded in a search host (top bar hidden),
	 * showing a department, or at the root. The left button is always shown. Both header buttons
	 * end up with this fragment as their click listener.
	 */
	protected void initHeaderAndTitle() {
		Fragment parentFragment = getParentFragment();
		if (countListener == null) {
			// In standalone use, the search header becomes the list's first row. Tapping it opens
			// the search screen through onClick.
			personListView.addHeaderView(searchHeader);
			searchHeader.setOnClickListener(this);
		}
		headerLeftButton.setVisibility(View.VISIBLE);
		if (countListener != null) {
			topBar.setVisibility(View.GONE);
		} else if (deptInfo != null) {
			titleView.setText(deptInfo.getName());
			headerRightButton.setVisibility(View.VISIBLE);

			if (isOwnedDept && choiceMode == false) {
				headerRightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						com.gartetor.bookstore.R.drawable.home_menu_left, 0);
			}

			// In choice mode inside a department, the select-all box appears and starts checked.
			if (choiceMode) {
				selectAllCheckBox.setVisibility(View.VISIBLE);
				updateSelectAll(true);
			} else {
				if (sourceType != FromConstants.TYPE_20) {
					headerRightButton.setVisibility(View.GONE);
					headerRightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							com.gartetor.bookstore.R.drawable.home_menu_left, 0);
				}
			}
		} else {
			// 当属于关注模块时，按钮由AttentionFragmentHost控制
			if (parentFragment == null || !(parentFragment instanceof AttentionFragmentHost)) {
				headerRightButton.setVisibility(View.VISIBLE);
			}
			
			if (choiceMode) {
				titleView.setText(getString(R.string.pcenter_contents_selectcontants));
			} else {
				if (sourceType == FromConstants.TYPE_20) {
					titleView.setText(hostActivity.getString(R.string.pcenter_message_SendWeChat_MyContacts));
					headerRightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							com.gartetor.bookstore.R.drawable.home_menu_left, 0);
				} else {
					titleView.setText(hostActivity.getString(R.string.pcenter_message_SendWeChat_OrganizationContacts));
					headerRightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							com.gartetor.bookstore.R.drawable.home_menu_left, 0);
				}
			}
		}

		headerLeftButton.setOnClickListener(this);
		headerRightButton.setOnClickListener(this);
	}

	/**
	 * Empties flowerDataList, then starts two asynchronous loads for the same people: flower
	 * counts through FriendFlowerUpdater, and attention data through dataLoader. Their results
	 * come back through the two callback tasks.
	 */
	void loadFlowerData(List<ContactPersonInfo> persons) {
		flowerDataList.clear();
		FriendFlowerUpdater flowerUpdater = new FriendFlowerUpdater(hostActivity);
		flowerUpdater.setPersonUids(persons);
		flowerUpdater.loadFlowers(new ContactsDeptLoadTask(this));
		dataLoader.loadPersons(persons, new ContactsAdapterRefreshTask(this));
	}

	@Override
	public void onKeywordChanged(String kw) {
		// 无论在级联里面还是在部门内部，只要搜索关键字非空，就用关键字查询
		if (!TextUtils.isEmpty(kw)) {
			// An empty keyword is ignored, so the previous keyword and its results stay on screen.
			keyword = kw;
			loadType = 4;
			loadByMode(4);
		}
	}

	@Override
	public void setCallback(SearchListener listener) {
		countListener = listener;
	}

	// 选择创建聊天
	@Override
	public void onSearchConfirm() {
		finishWithSelection();
	}

	@Override
	public boolean onBackPressed() {
		Intent intent = new Intent();
		intent.putParcelableArrayListExtra("selectedItems", selectedPersons);
		intent.putParcelableArrayListExtra("selectedDeptItems", selectedDepts);

		hostActivity.setResult(RESULT_SELECTED, intent);
		hostActivity.finish();

		return true;
	}

	/**
	 * Called from onActivityCreated, after findViews has filled in the views these listeners
	 * attach to.
	 */
	private void bindListeners() {
		personListView.setOnChildClickListener(new ContactsChildClickListener(this));
		selectAllCheckBox.setOnClickListener(new ContactsCheckAllListener(this));
		titleView.setOnClickListener(new ContactsSortClickListener(this));
		personListView.setOnItemLongClickListener(new ContactsItemLongClickListener(this));
	}

	/**
	 * Does nothing when there are no arguments. With exactly one attachment, it shows a preview
	 * dialog that is kept in attachmentDialog. With zero or several attachments, it shows a plain
	 * confirm dialog with the person's name.
	 */
	void forwardToPerson(ContactPersonInfo person) {

		Bundle arguments = getArguments();
		if (arguments != null) {
			@SuppressWarnings("unchecked")
			ArrayList<Attachment> atts = arguments
					.getParcelableArrayList("attachmentList");
			String name = person.getName();
			if (atts == null || atts.isEmpty() || atts.size() > 1) {
				CustomerDialog dialog = new CustomerDialog(hostActivity);
				dialog.setMessage("确定转发给：\n\n" + name);
				dialog.setNegativeButton("取消", new DismissDialogListener(this, dialog));
				dialog.setPositiveButton("确定", new SelectPersonListener(this, dialog, person));
				dialog.show();
			} else {

				attachmentDialog = new ShareToChatAddDialog(hostActivity);
				attachmentDialog.setTitleText("发送给 " + name);
				attachmentDialog.setAttachment(atts.get(0), false);

				attachmentDialog.setNegativeButton("取消", new CancelDialogListener(this));
				attachmentDialog.setPositiveButton("确定", new ConfirmPersonListener(this, person));
				attachmentDialog.show();
			}
		}
	}

	/**
	 * initHeaderAndTitle calls this with true, which checks the box. False unchecks it. Each state
	 * also sets its own label.
	 */
	void updateSelectAll(boolean topbarVisible) {
		if (topbarVisible) {
			selectAllCheckBox.setChecked(true);
			selectAllCheckBox.setText("全选");
		} else {
			selectAllCheckBox.setChecked(false);
			selectAllCheckBox.setText("取消全选");
		}

	}

	/**
	 * Flips the item's check state first, then brings selectedDepts in line with it. Unchecking
	 * removes the first entry with the same id. Checking inserts the department at the front
	 * without looking for an existing entry. The count badge is refreshed afterwards.
	 */
	void toggleDeptItem(DeptItemView deptItem) {
		ContactsDepartmentInfo department = deptItem.getDepartmentInfo();
		deptItem.setChecked(!deptItem.isChecked());
		if (!deptItem.isChecked()) {
			for (int i = 0; i < selectedDepts.size(); i++) {
				String curId = selectedDepts.get(i).getId();
				if (department.getId().equals(curId)) {
					selectedDepts.remove(i);
					break;
				}
			}
		} else {
			selectedDepts.add(0, department);
		}
		updateSelectedCount();
	}

	@Override
	public void onPersonDeleted(ContactPersonInfo personInfo) {
		CustomerDialog dialog = new CustomerDialog(hostActivity);
		dialog.setMessage(personInfo.getShowName() + "还没有使用超星客户端\n快邀请你的小伙伴吧");
		dialog.setNegativeButton("取消", null);
		dialog.setPositiveButton("发送", new RemovePersonListener(this, personInfo));
		dialog.show();
	}

	// -----------------------> Fragment life

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Runs before onActivityCreated, so everything read here, such as mode, sourceType,
		// choiceMode and the incoming selections, is ready when the adapter is set up.
		Bundle bundle = getArguments();
		if (bundle != null) {
			mode = bundle.getInt(FromConstants.EXTRA_FROM);
			sourceType = bundle.getInt(FromConstants.EXTRA_FROM3);
			addMemberSource = bundle.getString("addMemberFrom");
			fromAddChatSearch = bundle.getBoolean("fromAddChatPersonSearch");
			ArrayList<ContactPersonInfo> list_person = bundle
					.getParcelableArrayList("selectedItems");
			ArrayList<ContactsDepartmentInfo> list_dept = bundle
					.getParcelableArrayList("selectedDeptItems");
			if (list_person != null) {
				selectedPersons = list_person;
			}
			if (list_dept != null) {
				selectedDepts = list_dept;
			}
			choiceMode = bundle.getBoolean("choiceModel");

			// check choice mode
			if ("addGroupMember".equals(bundle.getString("from"))
					|| mode == FromConstants.TYPE_4
					|| mode == FromConstants.TYPE_10
					|| mode == FromConstants.TYPE_9) {
				choiceMode = true;
				// Writes the forced choice mode back into the arguments. onClick passes these
				// arguments on to the search screen, which then receives it.
				bundle.putBoolean("choiceModel", choiceMode);
			}

			// Chat modes TYPE_4 and TYPE_5 start a chat login through ChatManager before any chat
			// is created.
			if (mode == FromConstants.TYPE_4 || mode == FromConstants.TYPE_5) {
				ChatManager.getInstance(hostActivity.getApplicationContext())
						.login3();
			}

			onlyChoicePerson = bundle.getBoolean("onlyChoicePerson", false);
		}
		// Called even without arguments, because onActivityCreated needs the views.
		findViews(view);
	}

	@Override
	public void onResume() {
		super.onResume();
		updateSelectedCount();

		// These static flags are set by the build screens. This fragment clears them only when it
		// reloads, which happens in modes 1 and 3. In other modes the flags stay set.
		boolean deptChanged = BuildDeptActivity.deptChanged;
		boolean personChanged = BuildPersonActivity.personAdded;

		if ((deptChanged || personChanged) && (loadType == 1 || loadType == 3)) {
			needReload = false;
			loadByMode(loadType);
			BuildDeptActivity.deptChanged = false;
			BuildPersonActivity.personAdded = false;
		}

		setDisplayed(true);
	}

	/**
	 * Besides finding the views, it hides the no-data tip, the loading view and the reload icon
	 * until a load shows them.
	 */
	private void findViews(View view) {
		noListTipLayout = (ViewGroup) view.findViewById(R.id.vg_no_list_tip);
		arrowView = view.findViewById(R.id.view_arrow);
		noDataTextView = (TextView) view.findViewById(R.id.tv_no_data_tip);
		noDataTextView.setVisibility(View.GONE);

		selectAllCheckBox = (CheckBox) view.findViewById(R.id.btnAllSel);
		personListView = (ContactsPersonList) view.findViewById(R.id.listView);
		personListView.setCacheColorHint(0);

		loadingView = view.findViewById(io.vov.vitamio.R.id.pbWait);
		reloadImageView = (ImageView) view.findViewById(R.id.ivLoad);

		// 字母栏
		LetterBar letterBar = (LetterBar) view.findViewById(R.id.vg_letter_bar);
		personListView.setLetterBar(letterBar);

		reloadImageView.setOnClickListener(this);

		loadingView.setVisibility(View.GONE);
		reloadImageView.setVisibility(View.GONE);

		headerLeftButton = (Button) view.findViewById(com.gartetor.core.R.id.btnLeft);
		headerRightButton = (Button) view.findViewById(com.gartetor.core.R.id.btnRight);
		titleView = (TextView) view.findViewById(io.vov.vitamio.R.id.tvTitle);
		topBar = view.findViewById(io.vov.vitamio.R.id.top);

		final Fragment parentFragment = getParentFragment();
		// Inside an AttentionFragmentHost, the host's right button replaces this screen's own
		// button, and the top bar is hidden. Later visibility and listener calls then act on the
		// host's button.
		if (parentFragment != null && parentFragment instanceof AttentionFragmentHost) {
			AttentionFragmentHost host = (AttentionFragmentHost) parentFragment;
			headerRightButton = host.getRightButton();
			topBar.setVisibility(View.GONE);
		}

		titleView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == com.gartetor.core.R.id.btnLeft) {
			hostActivity.onBackPressed();
		} else if (v.getId() == com.gartetor.core.R.id.btnRight) {
			showMorePopup(v);
		} else if (v.getId() == R.id.ivLoad) {
			// The reload icon repeats whichever load mode ran last.
			loadByMode(loadType);
		} else if (v == searchHeader) {
			Intent intent = new Intent(hostActivity, ContactPersonSearchActivity.class);
			Bundle extras = getArguments();
			// In choice mode, the current selections and their total are written into the
			// fragment's own arguments bundle before it is sent, so the bundle keeps them
			// afterwards.
			if (choiceMode) {
				extras.putParcelableArrayList("selectedItems", selectedPersons);
				extras.putParcelableArrayList("selectedDeptItems", selectedDepts);
				extras.putInt("selCount", selectedPersons.size() + selectedDepts.size());
				intent.putExtras(extras);
				getActivity().startActivityForResult(intent, 1);
			} else {
				intent.putExtras(extras);
				getActivity().startActivityForResult(intent, 1);
			}
		}
	}

	/**
	 * At the root level, with no department and no keyword, a user whose type isn't 1 is marked
	 * limited, and people are loaded asynchronously. Otherwise loadByType picks the mode.
	 */
	void loadInitialData() {
		if (deptInfo == null && TextUtils.isEmpty(keyword)) {
			if (SessionManager.getInstance(hostActivity).getCurrentUser().getType() != 1) {
				isLimitedUser = true;
			}
			loadRoot();
		} else {
			loadByType();
		}
	}

	/**
	 * Reached only when a department or a keyword is set. A missing department always takes the
	 * first branch, so getCustom is read only on a non-null department.
	 */
	private void loadByType() {
		if (deptInfo == null && !TextUtils.isEmpty(keyword)) {
			loadByMode(4);
		} else if (deptInfo.getCustom() == 1) {
			loadByMode(3);
		} else {
			loadByMode(2);
		}
	}

	// 1：联系人分组，2：部门人员，3：子部门及人员，4：搜索
	protected void loadByMode(int mode) {
		// The mode parameter hides the mode field. Only loadType is stored, and values outside 1
		// to 4 store loadType without loading anything.
		loadType = mode;
		if (loadType == 1) {
			loadContactGroups();
		} else if (loadType == 2) {
			loadDepartmentPersons();
		} else if (loadType == 3) {
			loadDepartments();
		} else if (loadType == 4) {
			loadSearchResults();
		}
	}

	/**
	 * Needs deptInfo to be non-null. The keyword is URL-encoded, and an empty keyword is sent as
	 * "". SingleListTask gets the URL plus the class name of the items to build.
	 */
	private void loadDepartmentPersons() {
		// 先生成部门列表
		if (showDeptList) {
			deptList = deptDbManager.listByPid(deptInfo.getId());
			personAdapter.setDepartments(deptList);
		}

		// 再加载人员列表
		SingleListTask<ContactPersonInfo> task = new SingleListTask<ContactPersonInfo>(hostActivity);
		task.setListener(new PersonSearchTask(this));
		String parentId = deptInfo != null ? deptInfo.getId() : "";
		String url = ApiUrls.usersInDeptUrl(hostActivity, parentId,
				encodeKeyword(keyword), "");
		task.execute(new String[] {url, ContactPersonInfo.class.getName()});
	}

	/**
	 * 加载子部门+子部门人员
	 */
	private void loadDepartments() {
		// The task receives URL and class-name pairs: first the subdepartments one level below
		// deptInfo (level + 1), then the people in deptInfo.
		MultiListTask task = new MultiListTask(hostActivity);
		task.setListener(new ContactsLoadTask(this));
		String deptUrl = ApiUrls.deptsByUidUrl(hostActivity, deptInfo.getId(),
				deptInfo.getLevel() + 1);
		String deptCls = ContactsDepartmentInfo.class.getName();
		String personUrl = ApiUrls.usersByUidUrl(hostActivity, deptInfo.getId(), "");
		String nameCls = ContactPersonInfo.class.getName();
		task.execute(new String[] {deptUrl, deptCls, personUrl, nameCls});
	}

	/**
	 * Searches the local department and person tables with no network call. Departments are
	 * searched with the contact flag turned off under TYPE_20. Only people whose category is 2 or
	 * 6 become deletable.
	 */
	private void loadSearchResults() {
		loadingView.setVisibility(View.GONE);
		if (personListView != null) {
			personListView.clear();
		}
		if (fromAddChatSearch) {
			// Records once in the arguments that friends have been loaded, so the flag survives
			// while the arguments do.
			if (!getArguments().getBoolean("alreadyLoadFriend", false)) {
				getArguments().putBoolean("alreadyLoadFriend", true);
			}
		}
		// 首先搜索部门
		boolean useContact = (sourceType != FromConstants.TYPE_20);
		List<ContactsDepartmentInfo> departments = deptDbManager
				.searchByName(keyword, useContact);
		personAdapter.setDepartments(departments);
		deptList = departments;

		// 然后搜索人员
		List<ContactPersonInfo> persons = personDbManager.searchVisible(keyword);

		if (persons != null && persons.size() > 0) {
			personListView.setVisibility(View.VISIBLE);
			for (ContactPersonInfo person : persons) {
				int cata = person.getCata();
				person.setCanDel(cata == 2 || cata == 6);
			}

			if (fromAddChatSearch) {
				loadFlowerData(persons);
			}

			sortAndDisplay(persons);
		} else {
			personListView.setVisibility(View.GONE);
			ToastUtils.showText(hostActivity, "抱歉，没找到相应的结果");
		}
	}
	
	/**
	 * Clearing deptList means displayGroups shows no department section at the root.
	 */
	private void loadRoot() {
		deptList = null;
		loadPersonsAsync(true);
	}

	final void loadContactGroups() {
		StateChangeTask task = new StateChangeTask(this);
		contactLoader.syncContacts(task);
	}

	protected void showNoListTip(boolean isShow) {
		noListTipLayout.setVisibility((isShow) ? View.VISIBLE : View.GONE);
	}

	/**
	 * Returns null for a null source. Otherwise it copies the elements with an unchecked cast, so
	 * a wrong element type only fails when someone reads that element as T.
	 */
	@SuppressWarnings("unchecked")
	private <T> List<T> toTypedList(List<Object> source) {
		List<T> list = null;
		if (source == null) {
			list = null;
		} else {
			list = new ArrayList<T>();
			for (Object o : source) {
				list.add((T) o);
			}
		}
		return list;
	}

	/**
	 * Null or empty input gives "". Other input is UTF-8 URL-encoded, for example "a b" becomes
	 * "a+b". If the encoding is missing, the result stays "".
	 */
	private String encodeKeyword(String keyword) {
		String encodedKw = "";
		if (TextUtils.isEmpty(keyword)) {
			encodedKw = "";
		} else {
			try {
				encodedKw = URLEncoder.encode(keyword, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return encodedKw;
	}

	/**
	 * Counts only people whose type is 0 or 9, but counts every selected department. For example,
	 * people of types 0, 9 and 2 plus 2 departments give 2 + 2 = 4. The badge is updated only in
	 * choice mode once confirmButton exists.
	 */
	final void updateSelectedCount() {
		int personCount = 0;
		if (selectedPersons != null) {
			for (ContactPersonInfo p : selectedPersons) {
				if (p.getType() == 0 || p.getType() == 9) {
					personCount++;
				}
			}
			if (choiceMode && confirmButton != null) {
				updateCountBadge(selectedDepts, personCount, confirmButton);
			}
		}
	}

	/**
	 * The total is 0 when nothing is selected. An embedded screen reports the total to its
	 * SearchListener instead of drawing it on the button.
	 */
	private void updateCountBadge(ArrayList<ContactsDepartmentInfo> deptInfos,
			int personCount, Button btnOK) {
		int totalCount = 0;
		if (deptInfos.size() > 0 || personCount > 0) {
			int deptCount = deptInfos.size();
			totalCount = deptCount + personCount;
		}
		if (countListener != null) {
			countListener.setSelectedCount(totalCount);
		} else {
			ButtonUtils.setConfirmButton(btnOK, totalCount);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SELECT_ALT || requestCode == REQUEST_SELECT) {
			if (resultCode == RESULT_SELECTED && data != null) {
				ArrayList<ContactPersonInfo> selItems = data
						.getParcelableArrayListExtra("selectedItems");
				ArrayList<ContactsDepartmentInfo> selDeptItems = data
						.getParcelableArrayListExtra("selectedDeptItems");
				if (selItems != null) {
					// The lists here are refilled in place instead of being replaced, so the list
					// objects passed to the adapter in onActivityCreated are the ones that get the
					// returned selection.
					selectedPersons.clear();
					selectedPersons.addAll(selItems);
					selItems.clear();
				}
				if (selDeptItems != null) {
					selectedDepts.clear();
					selectedDepts.addAll(selDeptItems);
					selDeptItems.clear();
				}
				personAdapter.notifyDataSetChanged();
				updateSelectedCount();
			} else if (resultCode == Activity.RESULT_OK) {
				hostActivity.setResult(Activity.RESULT_OK, data);
				hostActivity.finish();
			}
		} else if (requestCode == REQUEST_REFRESH) {
			if (resultCode == Activity.RESULT_OK) {
				personListView.refreshList();
			}
		} else if (requestCode == REQUEST_CREATE_CHAT) {
			if (resultCode == Activity.RESULT_OK) {
				Intent intent = new Intent();
				intent.putParcelableArrayListExtra("selectedItems", selectedPersons);
				intent.putParcelableArrayListExtra("selectedDeptItems", selectedDepts);
				hostActivity.setResult(Activity.RESULT_OK, intent);
				hostActivity.finish();
			}
		} else if (requestCode == REQUEST_ATTACHMENT) {
			if (resultCode == Activity.RESULT_OK && attachmentDialog != null) {
				attachmentDialog.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onDeptSelected(ContactsDepartmentInfo deptInfo) {
		Intent intent = new Intent(hostActivity, BuildDeptActivity.class);
		intent.putExtra("dept", deptInfo);
		startActivity(intent);
		personListView.saveState();
	}

	@Override
	public void onDeptDeleted(ContactsDepartmentInfo deptInfo) {
		// A department that can be deleted gets a delete confirmation. Any other department gets a
		// leave confirmation. The two cancel paths use different refresh listeners.
		if (deptInfo.isCanDel()) {
			CustomerDialog dialog = new CustomerDialog(hostActivity);
			dialog.setMessage("您确定要删除该部门？");
			dialog.setNegativeButton("取消", new RefreshClickListener(this));
			dialog.setPositiveButton("确定", new DeleteDepartmentListener(this, deptInfo));
			dialog.show();
		} else {
			CustomerDialog dialog = new CustomerDialog(hostActivity);
			dialog.setMessage("您确定要退出该部门？");
			dialog.setNegativeButton("取消", new RefreshDialogListener(this));
			dialog.setPositiveButton("确定", new QuitDepartmentListener(this, deptInfo));
			dialog.show();
		}
	}

	@Override
	public void onPersonMore(ContactPersonInfo person) {
		// canDel is set only by loadSearchResults, for categories 2 and 6, or by whoever built the
		// person.
		if (!person.isCanDel()) {
			ToastUtils.showText(hostActivity, "无法删除该联系人");
		} else {
			CustomerDialog dialog = new CustomerDialog(hostActivity);
			dialog.setMessage("您确定要删除该联系人？");
			dialog.setNegativeButton("取消", null);
			dialog.setPositiveButton("确定", new DeletePersonListener(this, person));
			dialog.show();
		}
	}

	@Override
	public void onPersonFriendToggled(ContactPersonInfo person, boolean toAdd) {
	}

	@Override
	public void onPersonChecked(ContactPersonInfo person, boolean checked) {
		// Both branches open the same validation screen. The last argument is true only when the
		// item was unchecked.
		if (checked) {
			ValidateFriendActivity.startWithId(hostActivity, 3, person.getUid(), false);
		} else {
			ValidateFriendActivity.startWithId(hostActivity, 3, person.getUid(), true);
		}
	}

	@Override
	public void onPersonInvite(ContactPersonInfo person) {
	}

	@Override
	public void onDeptItemEdit(DeptItemView v) {
		toggleDeptItem(v);
	}

	@Override
	public void onDeptCheck(ContactsDepartmentInfo department) {
		personListView.saveState();
		Intent intent = new Intent(hostActivity, CreateChatOrAddMemberActivity.class);

		// Reuses the fragment's arguments when there are any, so the added extras also stay in
		// this fragment's own bundle.
		Bundle extras = getArguments();
		if (extras == null) {
			extras = new Bundle();
		}
		SelPersonInfo persons = new SelPersonInfo();
		persons.list_dept.add(department);
		extras.putParcelable("selPersonInfo", persons);
		extras.putString("groupName", department.getName()); // 缺省群名称
		// Starts chat creation for the single department, with the department's name as the
		// default group name.
		extras.putInt("chatCreateFrom", 2);
		intent.putExtras(extras);
		startActivity(intent);
	}

	@Override
	public void onDeptExit(ContactsDepartmentInfo department) {
		Intent intent = new Intent(hostActivity, CreateNewGroupActivity.class);
		intent.putExtra("deptId", department.getId());
		startActivity(intent);
	}

	/**
	 * Sends the delete request for the department. DeleteDepartmentTask handles the response.
	 */
	public void deleteDepartment(ContactsDepartmentInfo deptInfo) {
		personListView.saveState();
		ResponseTask task = new ResponseTask();
		String url = ApiUrls.deleteDeptUrl(deptInfo.getId());
		task.setListener(new DeleteDepartmentTask(this, deptInfo));
		task.execute(url);
	}

	public void removeMemberFromDept(ContactsDepartmentInfo deptInfo) {
		personListView.saveState();
		ResponseTask quitTask = new ResponseTask();
		JSONArray jsonArr = new JSONArray();
		// Sends the signed-in user's own id as a string in a one-element JSON array, so this
		// leaves the department rather than removing someone else.
		jsonArr.put("" + currentUserId);
		String url = ApiUrls.deleteUserDeptUrl(deptInfo.getId());
		List<String> keys = new ArrayList<String>();
		List<Object> vals = new ArrayList<Object>();
		keys.add("userids");
		vals.add(jsonArr);
		ArrayList<NameValuePair> nvps	= ApiUrls.buildNameValuePairs(keys.toArray(new String[0]), vals.toArray(new Object[0]));
		quitTask.setListener(new QuitDepartmentTask(this, deptInfo));
		quitTask.execute(url, nvps);
	}

	/**
	 * 将某人从当前部门删除，当前部门为null时部门id为空
	 */
	public void removePersonFromDept(ContactPersonInfo personInfo) {
		personListView.saveState();
		ResponseTask enterTask = new ResponseTask();
		JSONArray jsonArr = new JSONArray();
		jsonArr.put(personInfo.getUid());
		String deptId = (deptInfo != null) ? deptInfo.getId() : "";
		String url = ApiUrls.deleteUserDeptUrl(deptId);
		List<String> keys = new ArrayList<String>();
		List<Object> vals = new ArrayList<Object>();
		keys.add("userids");
		vals.add(jsonArr);
		ArrayList<NameValuePair> nvps	= ApiUrls.buildNameValuePairs(keys.toArray(new String[0]), vals.toArray(new Object[0]));
		enterTask.setListener(new DeletePersonTask(this, personInfo));
		enterTask.execute(url, nvps);
	}

	public void sendInvitation(ContactPersonInfo personInfo) {
		personListView.saveState();
		ResponseTask sendTask = new ResponseTask();
		// The invite request carries the person's uid, phone and email in its URL.
		String url = ApiUrls.sendInviteMsgUrl(personInfo.getUid(), personInfo.getPhone(), personInfo.getEmail());
		sendTask.setListener(new SendInviteTask(this));
		sendTask.execute(url);
	}

	final void createChatWithSelection() {
		startChatCreate(null, null);
	}

	/**
	 * With nothing selected, it only shows a toast. Only mode TYPE_6 attaches message bodies: the
	 * text if it isn't empty, then one body per image file that exists. The list extra is added
	 * only when at least one body was built. The chat screen's result comes back under
	 * REQUEST_CREATE_CHAT.
	 */
	void startChatCreate(String content, List<ImageItem> images) {
		if (!selectedDepts.isEmpty() || !selectedPersons.isEmpty()) {

			Intent intent = new Intent(hostActivity, CreateChatOrAddMemberActivity.class);
			Bundle extras = getArguments();
			if (extras == null) {
				extras = new Bundle();
			}
			SelPersonInfo persons = new SelPersonInfo();
			persons.list_dept.addAll(selectedDepts);
			persons.list_person.addAll(selectedPersons);
			extras.putParcelable("selPersonInfo", persons);

			if (mode == FromConstants.TYPE_6) {
				List<ChatMessageBody> msgList = new ArrayList<ChatMessageBody>();
				if (!TextUtils.isEmpty(content)) {
					msgList.add(buildTextBody(content));
				}
				if (images != null && !images.isEmpty()) {
					for (ImageItem i : images) {
						ChatMessageBody imageBody = buildImageBody(i.getImagePath());
						if (imageBody != null) {
							msgList.add(imageBody);
						}
					}
				}
				if (!msgList.isEmpty()) {
					extras.putParcelableArrayList("chatMessageBodyList", (ArrayList<? extends Parcelable>) msgList);
				}
			}

			intent.putExtras(extras);
			hostActivity.startActivityForResult(intent, REQUEST_CREATE_CHAT);
		} else {
			ToastUtils.showText(hostActivity, "请选择联系人");
		}
	}

	private ChatMessageBody buildTextBody(String txt) {
		ChatMessageBody tBody = new ChatMessageBody();
		tBody.setType(EMMessage.Type.TXT);
		EMTextMessageBody textBody = new EMTextMessageBody(txt);
		tBody.setMessageBody(textBody);
		return tBody;
	}

	/**
	 * Returns null when the path is empty or isn't a regular file, so startChatCreate leaves such
	 * images out. Valid images ask the SDK to send the original file.
	 */
	private ChatMessageBody buildImageBody(String imgPath) {
		if (!TextUtils.isEmpty(imgPath) && new File(imgPath).isFile()) {
			ChatMessageBody iBody = new ChatMessageBody();
			iBody.setType(EMMessage.Type.IMAGE);
			EMImageMessageBody emImgBody = new EMImageMessageBody(new File(
					imgPath));
			emImgBody.setSendOriginalImage(true);
			iBody.setMessageBody(emImgBody);
			return iBody;
		}
		return null;
	}

	/**
	 * TYPE_20 gets the add menu. Other sources get the rank menu, which is told whether this is
	 * the root level (no department).
	 */
	private void showMorePopup(View v) {
		if (sourceType == FromConstants.TYPE_20) {
			showContactsPopup(v);
		} else {
			showDeptsPopup(v);
		}
	}

	private void showContactsPopup(View v) {
		final AddMenuPopup upay = new AddMenuPopup();
		upay.setListener(new AddMenuListener(this));
		final PopupWindow popup = upay.createPopup(hostActivity);
		// Anchored to the top-right of the window, 8dp from the right and 64dp from the top. The
		// popup is registered with WindowTracker.
		popup.showAtLocation(v, Gravity.RIGHT | Gravity.TOP, DisplayUtils.dp2px(hostActivity, 8.0F),
				DisplayUtils.dp2px(hostActivity, 64.0F));
		WindowTracker.getInstance().onPopupShown(popup);
	}

	private void showDeptsPopup(View v) {
		final RankMenuPopup rank = new RankMenuPopup(deptInfo == null, hostActivity);
		rank.setListener(new RankMenuListener(this));
		final PopupWindow popup = rank.createPopup(hostActivity);
		popup.showAtLocation(v, Gravity.RIGHT | Gravity.TOP, DisplayUtils.dp2px(hostActivity, 8.0F),
				DisplayUtils.dp2px(hostActivity, 64.0F));
		WindowTracker.getInstance().onPopupShown(popup);
	}

	void showSortPopup(View v) {
		final UnitPickerPopup upay = new UnitPickerPopup(sortType);
		upay.setListener(new UnitSelectListener(this));
		final PopupWindow popup = upay.createPopup(hostActivity);
		popup.setOnDismissListener(new ContactsDismissListener(this));

		// From Android N onward, the y position is computed by hand below the anchor. For example,
		// an anchor whose top is at 120px in the window, 48px tall, with 1dp = 3px, gives y = 120
		// + 48 + 3 = 171.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			int[] location = new int[2];
			v.getLocationInWindow(location);
			popup.showAtLocation(hostActivity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0,
					location[1] + v.getHeight() + DisplayUtils.dp2px(hostActivity, 1.0F));
		} else {
			popup.showAsDropDown(v, 0, DisplayUtils.dp2px(hostActivity, 1.0F));
		}

		// Shows the up arrow while the popup is open. ContactsDismissListener runs when the popup
		// closes.
		updateTitleForSort(true);
		WindowTracker.getInstance().onPopupShown(popup);
	}

	// 排序Title
	public void showTitleSortMenu() {
		showSortPopup(titleView);
	}

	/**
	 * Sort 0 restores the default title and shows the right button. Any other sort uses
	 * menuIdsBasic[sortType] as the title, so sortType must be a valid index there, adds an up or
	 * down arrow, and hides the right button.
	 */
	public void updateTitleForSort(boolean up) {
		if (sortType == 0) {
			if (sourceType == FromConstants.TYPE_20) {
				titleView.setText(hostActivity.getString(R.string.pcenter_message_SendWeChat_MyContacts));
			} else {
				titleView.setText(hostActivity.getString(R.string.pcenter_message_SendWeChat_OrganizationContacts));
			}
			handler.postDelayed(new ContactsNoopRunnable(this), 50L);
			titleView.setCompoundDrawablePadding(DisplayUtils.dp2px(hostActivity, 0.0F));
			headerRightButton.setVisibility(View.VISIBLE);
		} else {
			titleView.setText(ContactMenuIds.menuIdsBasic[sortType]);
			titleView.setCompoundDrawablePadding(DisplayUtils.dp2px(hostActivity, 2.0F));
			if (up) {
				titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.ic_up, 0);
			} else {
				titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.ic_down, 0);
			}
			headerRightButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Re-sorts and regroups the people the list already holds. It then selects group 1 when a
	 * non-empty department list is shown, and group 0 otherwise.
	 */
	void setSortType(int sortType) {
		this.sortType = sortType;
		refreshGroupByList();
		if (deptList != null && !deptList.isEmpty()) {
			personListView.setSelectedGroup(1);
		} else {
			personListView.setSelectedGroup(0);
		}
	}

	// 建立部门界面
	final void openDeptBuild() {
		Intent intent = new Intent(hostActivity, BuildDeptActivity.class);
		if (deptInfo != null) {
			intent.putExtra("pid", deptInfo.getId());
		}
		startActivity(intent);
	}

	// 建立人员界面
	final void openPersonBuild() {
		Intent intent = new Intent(hostActivity, BuildPersonActivity.class);
		if (deptInfo != null) {
			intent.putExtra("pid", deptInfo.getId());
		}
		startActivity(intent);
	}

	/**
	 * Returns early when flower data is already available. Otherwise it starts loading the petal
	 * standards, and ContactsFlowerListener handles the result.
	 */
	private void checkFlowerData() {
		FlowerManager manager = FlowerManager.getInstance();
		if (manager.isAvailable(hostActivity)) {
			return;
		}
		manager.loadPetalStandards(getActivity(), new ContactsFlowerListener(this));
	}

	/**
	 * 异步加载人员
	 */
	protected void loadPersonsAsync(boolean isFirstPage) {
		new ContactsLoadTask2(this, isFirstPage).execute();
	}

	/*
	 * 拆分过程，呈现人员和群
	 */
	final void refreshGroupByList() {
		List<ContactPersonInfo> personList = personListView.getList_person();
		sortAndDisplay(personList);
	}
	
	protected void sortAndDisplay(List<ContactPersonInfo> personList) {
		// Sorts the caller's list in place. For sort 0 it isn't sorted here, and the grouper is
		// told to group by letter.
		if (sortType != 0) {
			Collections.sort(personList, sortComparator);
		}
		List<ContactPersonGroup> groupList = ContactGrouper2.getInstance().groupContacts(personList, sortType == 0);
		displayGroups(groupList, personList);
	}

	/*
	 * 呈现部门和联系人分组
	 */
	protected void displayGroups(List<ContactPersonGroup> groupList, List<ContactPersonInfo> personList) {
		boolean isContactAsUser = sourceType == FromConstants.TYPE_20;
		if (deptList != null && !isContactAsUser) {
			// Without bit 2 in the roster rights, each department count is set to -1. For example,
			// rights 5 (binary 101) give 5 & 2 = 0, so counts are hidden, while rights 6 give 2,
			// so they stay.
			int rosterRights = SessionManager.getInstance(hostActivity).getRosterRights();
			// 没有对应权限时不显示部门人数
			if ((rosterRights & 2) != 2) {
				for (ContactsDepartmentInfo dept : deptList) {
					dept.setUsercount(-1);
				}
			}
		}

		// 显示部门列表
		personAdapter.setDepartments(deptList);

		// 根据排序方式展示联系人组
		if (sortType == 0) {
			personListView.setGroupByLetter(true);
			if (groupList != null) {
				applyRankDesc(personList);
				personListView.setList_group(groupList);
				personListView.refreshList();
			}
		} else {
			if (groupList != null) {
				// Ranked sorts wait for flower data. While flowerDataList is empty, only the
				// loading view is shown and the list keeps its previous groups.
				if (flowerDataList.isEmpty()) {
					loadingView.setVisibility(View.VISIBLE);
				} else {
					personListView.setGroupByLetter(false);
					applyRankDesc(personList);
					personListView.setList_group(groupList);
					personListView.refreshList();

					// Update the list.
					personListView.updateList(true, null);
				}
			}
		}
	}
	
	/**
	 * The rank is the 1-based position in personList, so this must run after the list is sorted.
	 */
	void applyRankDesc(List<ContactPersonInfo> personList) {
		for (int i = 0; i < personList.size(); i++) {
			ContactPersonInfo person = personList.get(i);
			setRankDescription(i + 1, person);
		}
	}

	/*
	 * 异步加载列表中人员的鲜花数据
	 */
	final void loadFlowerAsync() {
		List<ContactPersonInfo> persons = personListView.getList_person();
		
		// Reads the people the list view currently holds and runs the task on the shared static
		// executor.
		new ContactsFlowerTask(this, persons).executeOnExecutor(taskExecutor);
	}

	final void attachFlowerData(ContactPersonInfo person) throws ConcurrentModificationException {
		// Loops over a copy of flowerDataList. The copying itself can still throw
		// ConcurrentModificationException, which is declared here for callers. Entries that are
		// null or have an empty uid are skipped, the first entry with a matching uid wins, and
		// with no match the person is left unchanged.
		List<FriendFlowerData> persons = new ArrayList<FriendFlowerData>(flowerDataList);
		for (int j = 0; j < persons.size(); j++) {
			FriendFlowerData data = persons.get(j);
			if (data == null || TextUtils.isEmpty(data.getUid())) {
				continue;
			}
			if (data.getUid().equals(person.getUid())) {
				person.setUserFlowerData(data.getCount());
				break;
			}
		}
	}

	/**
	 * For ranked sorts, the text is the rank prefix plus one metric chosen by sortType 1 to 5.
	 * Missing data shows 0, and any other non-zero sortType keeps only the prefix. For example,
	 * rank 3 with sort 5 and 125 minutes read gives "第3名，阅读时长：2小时5分钟".
	 */
	private void setRankDescription(int i, ContactPersonInfo person) {
		if (sortType == 0) {
			person.setShowDesc(null);
		} else {
			String rankName = String.format("第%d名，", i);
			UserFlowerData data = person.getUserFlowerData();
			if (sortType == 1) {
				rankName += "被收藏量：" + (data == null ? 0L : data.getMySpecialsSubCount());
			} else if (sortType == 2) {
				rankName += "使用量：" + (data == null ? 0 : data.getPv());
			} else if (sortType == 3) {
				rankName += "笔记数：" + (data == null ? 0 : data.getNote_topic_count());
			} else if (sortType == 4) {
				rankName += "收藏数：" + (data == null ? 0 : data.getSubCount());
			} else if (sortType == 5) {
				rankName += "阅读时长：" + (data == null ? 0 : formatDuration(data.getReadDuration()));
			}
			person.setShowDesc(rankName);
		}
	}

	/**
	 * Splits the minutes into hours and minutes and leaves out a zero minute part when there are
	 * hours. For example, 125 gives "2小时5分钟", 120 gives "2小时", and 45 or 0 give "45分钟" and "0分钟".
	 */
	private String formatDuration(int minutes) {
		int hours = minutes / 60;
		int mins = minutes % 60;
		String durationStr = "";
		if (hours > 0) {
			durationStr = hours + "小时";
			if (mins > 0) {
				durationStr += mins + "分钟";
			}
		} else {
			durationStr = mins + "分钟";
		}
		return durationStr;
	}

	/**
	 * Used only by sortAndDisplay when sortType isn't 0.
	 */
	Comparator<ContactPersonInfo> sortComparator = new FlowerComparator(this);

	@Override
	public void onDestroy() {
		// dataLoader is created in onActivityCreated, so this relies on that method having run.
		dataLoader.release();
		super.onDestroy();
	}
}
