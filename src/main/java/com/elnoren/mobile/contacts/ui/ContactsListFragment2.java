/*
 * Shows the people of one contact group, or of all groups, and lets the user browse, search, sort,
 * pick, forward to or open them, depending on the arguments. onAttach copies the arguments into
 * fields. onCreateView and initViews build the views from those fields, so onAttach must run
 * first. onActivityCreated then configures ContactsFriendAdapter and the list and calls
 * loadPersons. With a keyword, refreshPersonList filters ContactManager's people in memory;
 * without one, fetchPersons copies them, starts attention and flower loading and sorts by
 * sortMode. Selection lives in selectedPersons and is mirrored to ChatContactsUtil's cache, which
 * the search screen also reads when it returns.
 */
package com.elnoren.mobile.contacts.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.app.ChildForwardFragment;
import com.elnoren.mobile.chat.bean.ChatMessageBody;
import com.elnoren.mobile.chat.ui.ChattingActivity;
import com.elnoren.mobile.chat.ui.CreateChatOrAddMemberActivity;
import com.elnoren.mobile.chat.util.ChatContactsUtil;
import com.elnoren.mobile.chat.widget.UnitSortPopup;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.contacts.ContactMenuIds;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.contacts.FriendFlowerUpdater;
import com.elnoren.mobile.contacts.FriendGroup;
import com.elnoren.mobile.contacts.PersonGroup;
import com.elnoren.mobile.contacts.SelPersonInfo;
import com.elnoren.mobile.contacts.cache.AttentionManager;
import com.elnoren.mobile.contacts.widget.ContactsPersonList;
import com.elnoren.mobile.contacts.widget.DeptItemView;
import com.elnoren.mobile.contacts.widget.FriendItemView;
import com.elnoren.mobile.contacts.widget.GroupMenuPopup;
import com.elnoren.mobile.contacts.widget.LetterBar;
import com.elnoren.mobile.contacts.widget.NoDataTipView;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.note.ui.ShareNoteListActivity;
import com.elnoren.mobile.resource.flower.FriendFlowerData;
import com.elnoren.mobile.resource.flower.UserFlowerData;
import com.elnoren.mobile.resource.ui.SubscriptionTabFragment;
import com.elnoren.mobile.search.SearchCallback;
import com.elnoren.mobile.search.SearchListener;
import com.elnoren.mobile.search.history.SearchSubmitActivity;
import com.elnoren.mobile.widget.ShareToChatAddDialog;
import com.gartetor.common.ImageItem;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.ListStyle;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Handles clicks on its own buttons and the search header, child clicks in the expandable list,
 * row actions reported by the adapter, and keyword changes from an enclosing search screen.
 */
public class ContactsListFragment2 extends ChildForwardFragment implements
        View.OnClickListener, ExpandableListView.OnChildClickListener,
        ContactListAdapter.OnItemActionListener, SearchCallback {
    /**
     * Request codes checked in onActivityResult. A RESULT_OK for REQUEST_VALIDATE_FRIEND or
     * REQUEST_CONFIRM_FRIEND clears the attention cache and reloads the list.
     */
    private static final int REQUEST_VALIDATE_FRIEND = 65043;
    private static final int REQUEST_SEARCH_MEMBER = 65045;
    protected static final int MODE_TYPE_3 = 3;
    public static final int REQUEST_PICK_PERSON = 65042;
    public static final int REQUEST_CREATE_CHAT = 5; // 创建聊天


    public static final int REQUEST_FRIEND_GROUP = 999;
    public static final int REQUEST_CHOOSE_GROUP = 1000;
    public static final int REQUEST_MOVE_PERSON = 1001;
    public static final int REQUEST_CONFIRM_FRIEND = 1004;

    /**
     * Used by openPersonInfo. A RESULT_OK for it triggers reloadPersons.
     */
    private static int REQUEST_LOGIN_INFO = 66;
    public static int SELECT_LIMIT = 2046;
    /**
     * Set in onAttach to the host activity. It is used as the context for dialogs, popups and
     * toasts, and as the activity that gets results and is finished.
     */
    protected FragmentActivity hostActivity;
    protected SearchListener searchCallback;
    PersonGroup personGroup;

    private View titleBar;
    public Button btnLeft;
    public Button btnRight;
    public Button btnRight2;

    public TextView titleText;
    public CheckBox selectAllBox;
    private View bottomBar;
    private TextView moveText;
    private TextView deleteText;
    private View bottomLine;

    ShareToChatAddDialog attachmentDialog;
    protected ContactsPersonList personList;
    ContactManager personManager;
    private AttentionManager personCache;

    protected ContactsFriendAdapter personAdapter;
    protected NoDataTipView noDataTip;
    /**
     * The people shown at present. fetchPersons fills it with every group member, and
     * refreshPersonList fills it with the keyword matches. The title count and select-all both
     * work from it.
     */
    protected List<ContactPersonInfo> persons;
    protected View searchHeader;

    protected String keyword;
    protected int listType;
    protected LoaderManager loaderManager;
    protected View progressBar;
    protected boolean refreshing = false;
    /**
     * Current picks. onAttach may replace this list with the "selectedItems" argument and then
     * append the people cached by ChatContactsUtil. Confirm-button text, bottom-bar colour and the
     * create-chat payload are all derived from it.
     */
    ArrayList<ContactPersonInfo> selectedPersons = new ArrayList<>();
    /**
     * Taken from the "list_person" argument. If that key is absent it is null, which is why every
     * reader checks for null. People whose uid appears here cannot be clicked or bulk-selected.
     */
    private ArrayList<ContactPersonInfo> excludedPersons = new ArrayList<>();
    /**
     * Read by fillFlowerData through a copy. loadFlowerData clears it before it requests data for
     * people who have none yet.
     */
    List<FriendFlowerData> flowerDataList = new ArrayList<>();
    protected boolean singleChoice = false;

    //自动排序的方式,1为按字母排,2为按收藏量排,0按默认,3为按使用量排,4为按笔记数排,5为按收藏数排,6为按阅读时长排
    protected int sortMode = 0;
    /**
     * Created with the fragment. updateTitle uses it to post the arrow update 50 ms later.
     */
    private Handler handler = new Handler();

    /**
     * The bottom bar is shown only when this is true and listType is 0.
     */
    private boolean showBottom = false;
    private List<ContactsDepartmentInfo> departments = new ArrayList<>();
    private ArrayList<ContactsDepartmentInfo> selectedDepartments = new ArrayList<>();
    private boolean addMemberMode = false;
    /**
     * When true, the people come from ContactManager.copyGroupPersons(). When false, personGroup
     * must be non-null, because refreshPersonList, fetchPersons and deletePersons all read its id.
     */
    private boolean showAllPersons = false;

    /**
     * Decided in onActivityCreated. It is true only for the plain browse list: no keyword, not a
     * department list, and no search listener.
     */
    private boolean showSearchHeader = false;
    /**
     * Tracks whether the current searchHeader is attached to the list. onCreateView resets it
     * because a new header view is inflated there.
     */
    private boolean searchHeaderAdded = false;

    /**
     * Builds the friend-subscription variant and stores the add-member flag. It passes no group or
     * show-all flag, so the group has to come some other way before people are fetched.
     */
    public static ContactsListFragment2 newInstance(boolean addMemberMode) {
        ContactsListFragment2 contactsListFragment = new ContactsListFragment2();
        Bundle args = new Bundle();
        args.putInt(FromConstants.EXTRA_FROM, FromConstants.FROM_FRIEND_SUBSCRIPTION);
        args.putBoolean("isAddMember", addMemberMode);
        contactsListFragment.setArguments(args);

        return contactsListFragment;
    }

    /**
     * The only argument is the keyword. listType therefore reads as 0, Bundle's default. A
     * non-empty keyword makes loading filter in memory and hides the title bar.
     */
    public static ContactsListFragment2 newInstanceWithKeyword(String kw) {
        ContactsListFragment2 newFragment = new ContactsListFragment2();
        Bundle args = new Bundle();
        args.putString("kw", kw);
        newFragment.setArguments(args);
        return newFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = getActivity();
        loaderManager = getLoaderManager();
        personManager = ContactManager.getInstance(activity);
        persons = new ArrayList<ContactPersonInfo>();
        personCache = new AttentionManager(activity);
        // Each setting falls back to its default when the fragment was created without arguments.
        Bundle bundle = getArguments();
        if (null != bundle) {
            showBottom = bundle.getBoolean("isShowBottom", false);
            showAllPersons = bundle.getBoolean("isShowAll", false);
            ArrayList<? extends Parcelable> selItems = bundle.getParcelableArrayList("selectedItems");
            if (null != selItems) {
                // The argument list becomes selectedPersons itself, so the people already chosen
                // elsewhere start out selected.
                selectedPersons = (ArrayList<ContactPersonInfo>) selItems;
            }
            // This local list shadows the persons field. It holds what ChatContactsUtil cached
            // earlier, and it is appended to the selection.
            ArrayList<ContactPersonInfo> persons = ChatContactsUtil.getCachedPersons(false);
            if (null != persons) {
                selectedPersons.addAll(persons);
            }
            // Writes the merged selection back to the shared cache. onActivityResult later rereads
            // that cache when the search screen returns without RESULT_OK.
            ChatContactsUtil.cachePersons(selectedPersons);
            listType = bundle.getInt(FromConstants.EXTRA_FROM);
            personGroup = bundle.getParcelable("personGroup");
            addMemberMode = bundle.getBoolean("isAddMember", false);
            // Writes the mode into the arguments bundle itself. The search, chat and create-chat
            // screens are launched with that same bundle, so they see it.
            bundle.putBoolean("choiceModel", addMemberMode);
            excludedPersons = bundle.getParcelableArrayList("list_person");
            // The field is still null at this point. A missing "kw" therefore leaves keyword null,
            // and that counts as empty everywhere below.
            keyword = bundle.getString("kw", keyword);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new header is inflated for every view, so the "already added" flag has to start over
        // as well.
        searchHeader = inflater.inflate(com.elnoren.mobile.wenhuatongchuan.R.layout.search_bar_normal, null);
        searchHeaderAdded = false;
        View view = inflater.inflate(com.elnoren.mobile.wenhuatongchuan.R.layout.activity_myfriends, null);
        initViews(view);
        return view;
    }

    /**
     * The adapter needs fields from onAttach and views from initViews. It is therefore built here,
     * after both have run and before the first load.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        personAdapter = new ContactsFriendAdapter(getActivity());

        personAdapter.setOnItemActionListener(this);
        personAdapter.setSelectable(addMemberMode);

        // The excluded people are passed to the adapter as its "selected list". Separately, the
        // current picks go in through setSelectedPersons.
        personAdapter.setSelectedList(excludedPersons);
        personAdapter.setSelectedPersons(selectedPersons);
        personAdapter.setMode(listType);
        personAdapter.setShowPersonHeader(false);
        personAdapter.setAttentionManager(personCache);

        if (!TextUtils.isEmpty(keyword)) {
            personAdapter.setShowActions(true);
        }

        personAdapter.setCanDelete(true);
        if (listType == FromConstants.FROM_DEPARTMENT) {
            personAdapter.setSelectionLocked(false);
            personAdapter.setSelectedDepartments(selectedDepartments);
        } else {
            personAdapter.setSelectionLocked(true);
        }
        personAdapter.setSelectable2(singleChoice);

        personAdapter.setSelectionLocked(false);

        // With no keyword and no enclosing search, this is a standalone list. It gets
        // pull-to-refresh and a hint to add people. Otherwise it is an embedded result list: the
        // hint is the plain "no data" one and the title bar is hidden.
        if (TextUtils.isEmpty(keyword) && searchCallback == null) {
            personList.setOnRefreshListener(new MemberListRefreshListener(this));
            personList.startRefresh();
            noDataTip.setTipText("还没有添加过任何人哦，快去添加吧");
            if (addMemberMode || listType == FromConstants.FROM_FORWARD || listType == FromConstants.FROM_DEPARTMENT) {
                noDataTip.setTipText("没有数据");
                noDataTip.hideArrow();
            }
        } else {
            noDataTip.setTipText("没有数据");
            noDataTip.hideArrow();
            titleBar.setVisibility(View.GONE);
        }
        searchHeader.setOnClickListener(this);
        // Outside add mode, the right button becomes the menu icon that opens showPopupMenu. The
        // member-view and forward lists hide it.
        if (!addMemberMode) {
            btnRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.gartetor.bookstore.R.drawable.home_menu_left, 0);
            if (listType == FromConstants.FROM_MEMBER_VIEW || listType == FromConstants.FROM_FORWARD) {
                btnRight.setVisibility(View.GONE);
            }
        }

        if (TextUtils.isEmpty(keyword)
                && listType != FromConstants.FROM_DEPARTMENT
                && searchCallback == null) {
            showSearchHeader = true;
        }
        // Picker, subscription, note and chat lists use the simple row style. All other lists use
        // the editable style with row actions.
        if (addMemberMode || listType == FromConstants.FROM_FRIEND_SUBSCRIPTION
                || listType == FromConstants.FROM_FRIEND_NOTE || listType == FromConstants.FROM_CHAT) {
            personList.setListStyle(ListStyle.STYLE_SIMPLE);
        } else {
            personList.setListStyle(ListStyle.STYLE_EDITABLE);
        }
        personList.setGroupByLetter(false);
        personList.setAdapter(personAdapter);
        personList.setOnChildClickListener(this);

        // Sets the initial confirm label from any preselected people before the first load.
        updateConfirmButton();

        loadPersons();
    }

    /**
     * Reads addMemberMode, showBottom, listType, personGroup and selectedPersons, so it depends on
     * onAttach having run.
     */
    public void initViews(View view) {
        btnLeft = (Button) view.findViewById(com.gartetor.core.R.id.btnLeft);
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setOnClickListener(this);
        selectAllBox = (CheckBox) view.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.btnAllSel);
        if (addMemberMode && getActivity() instanceof SearchSubmitActivity) {
            // Inside SearchSubmitActivity in add mode, the host's submit button takes the role of
            // btnRight. This fragment then sets its text, colour and click handling.
            btnRight = ((SearchSubmitActivity) getActivity()).getSubmitButton();
        } else {
            btnRight = (Button) view.findViewById(com.gartetor.core.R.id.btnRight);
        }
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setOnClickListener(this);
        btnRight2 = (Button) view.findViewById(com.gartetor.core.R.id.btnRight2);
        btnRight2.setVisibility(View.GONE);
        btnRight2.setOnClickListener(this);

        titleText = (TextView) view.findViewById(io.vov.vitamio.R.id.tvTitle);

        personList = (ContactsPersonList) view.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.lv_myfriends);
        LetterBar letterBar = (LetterBar) view.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.vg_letter_bar);
        personList.setLetterBar(letterBar);
        progressBar = view.findViewById(io.vov.vitamio.R.id.pbWait);
        noDataTip = (NoDataTipView) view.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.vg_no_list_tip);

        if (null != personGroup)
            titleText.setText(personGroup.getName());

        progressBar.setVisibility(View.GONE);

        titleBar = view.findViewById(com.gartetor.core.R.id.viewTitleBar);
        bottomBar = view.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.llbottom);
        bottomBar.setVisibility(View.GONE);
        bottomLine = view.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.viewline);
        moveText = (TextView) view.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvMove);
        if (addMemberMode) {
            moveText.setText("添加");
        }
        bottomBar.setOnClickListener(this);
        deleteText = (TextView) view.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvDel);

        // Showing the bottom bar hides the right button, so the bar's action replaces the menu.
        if (showBottom && listType == 0) {
            bottomBar.setVisibility(View.VISIBLE);
            btnRight.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.GONE);
        }
        if (addMemberMode) {
            btnRight2.setVisibility(View.GONE);
            btnRight2.setText("完成");
        }

        if (addMemberMode) {
            btnRight.setVisibility(View.VISIBLE);
        }

        // In add mode, select-all starts checked with the "select all" text. onSelectAllClicked
        // reads the checked state after the tap has toggled it.
        if (addMemberMode) {
            selectAllBox.setVisibility(View.VISIBLE);
            selectAllBox.setOnClickListener(this);
            setSelectAllState(true);
        }

        titleText.setOnClickListener(new SortMenuClickListener2(this));
        // The bottom bar starts highlighted when people arrive already selected.
        if (null == selectedPersons || selectedPersons.size() == 0) {
            updateBottomBar(false);
        } else {
            updateBottomBar(true);
        }

    }


    /**
     * With a selection, the bar is blue with white text and divider. Without one, it is gray with
     * blue text and the normal line colour.
     */
    private void updateBottomBar(boolean selected) {
        if (selected) {
            bottomBar.setBackgroundColor(getResources().getColor(com.gartetor.core.R.color.bg_blue));
            moveText.setTextColor(getResources().getColor(com.gartetor.core.R.color.white));
            deleteText.setTextColor(getResources().getColor(com.gartetor.core.R.color.white));
            bottomLine.setBackgroundColor(getResources().getColor(com.gartetor.core.R.color.white));
        } else {
            bottomBar.setBackgroundColor(getResources().getColor(com.gartetor.core.R.color.gray_style));
            moveText.setTextColor(getResources().getColor(com.gartetor.core.R.color.bg_blue));
            deleteText.setTextColor(getResources().getColor(com.gartetor.core.R.color.bg_blue));
            bottomLine.setBackgroundColor(getResources().getColor(com.gartetor.core.R.color.user_line));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != personAdapter) {
            // Redraws rows from current data every time the fragment resumes.
            personAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only add mode has a confirm button. For example, three picks show "确定(3)" in blue and
     * clickable, and zero picks show "确定" in gray and unclickable.
     */
    private void updateConfirmButton() {
        if (null != selectedPersons && addMemberMode) {
            int selectCount = selectedPersons.size();
            if (selectCount == 0) {
                btnRight.setText("确定");
                btnRight.setClickable(false);
                btnRight.setTextColor(getResources().getColor(com.gartetor.core.R.color.normal_gray));
            } else {
                String text = "确定" + "(" + selectCount + ")";
                btnRight.setText(text);
                btnRight.setClickable(true);
                btnRight.setTextColor(getResources().getColor(
                        io.vov.vitamio.R.color.normal_blue));
            }
        }

    }

    /**
     * Used for keyword lists, and keyword must be non-null here because containsKeyword calls
     * contains with it. Unlike fetchPersons, it neither sorts nor loads attention or flower data.
     */
    protected void refreshPersonList() {
        persons.clear();

        List<ContactPersonInfo> allPersons;
        if (showAllPersons) {
            allPersons = ContactManager.copyGroupPersons();
            if (addMemberMode) {
                // In add mode with all groups, a person who belongs to several groups is kept only
                // once.
                List<ContactPersonInfo> copyPersons = removeDuplicatePersons(allPersons);
                allPersons.clear();
                allPersons.addAll(copyPersons);
            }
        } else {
            // The group id is converted to a string key by appending an empty string.
            allPersons = personManager
                    .getGroupPersons(personGroup.getId() + "");
        }
        for (ContactPersonInfo person : allPersons) {
            if (matchesKeyword(person, keyword)) {
                persons.add(person);
            }
        }
        personList.setListPerson(persons);
        personList.refreshList();
        if (persons.isEmpty()) {
            noDataTip.setVisibility(View.VISIBLE);
        } else {
            noDataTip.setVisibility(View.GONE);
        }
    }

    /**
     * Counts matches by equals() within the working copy. On the second match it removes the first
     * equal element and keeps counting. For example, [A, B, A] is traced as follows: the first A
     * counts 1, B is skipped, the last A counts 2, and remove drops the earlier A. The result is
     * [B, A]. An empty input gives an empty list.
     */
    private List<ContactPersonInfo> removeDuplicatePersons(List<ContactPersonInfo> allPersons) {
        List<ContactPersonInfo> resultPersons = new ArrayList<>();
        if (!allPersons.isEmpty()) {
            resultPersons.addAll(allPersons);
            for (int i = 0; i < allPersons.size(); i++) {
                ContactPersonInfo info1 = allPersons.get(i);
                int count = 0;
                for (int j = 0; j < resultPersons.size(); j++) {
                    ContactPersonInfo info2 = resultPersons.get(j);
                    if (info1.equals(info2)) {
                        count++;
                    }
                    if (count == 2) {
                        resultPersons.remove(info2);
                        count--;
                    }
                }
            }
        }
        return resultPersons;
    }

    /**
     * A person matches when any one of name, full pinyin, short pinyin, phone or email contains
     * the query.
     */
    protected boolean matchesKeyword(ContactPersonInfo person, String query) {
        return containsKeyword(person.getName(), query)
                || containsKeyword(person.getFullpinyin(), query)
                || containsKeyword(person.getSimplepinyin(), query)
                || containsKeyword(person.getPhone(), query)
                || containsKeyword(person.getEmail(), query);
    }

    /**
     * Spaces are removed from the field but not from the query, and the check is case-sensitive.
     * For example, field "ab cd" matches "bcd", but a query with a space never matches. A null or
     * empty field never matches.
     */
    private boolean containsKeyword(String field, String query) {
        if (TextUtils.isEmpty(field)) {
            return false;
        }
        field = field.replaceAll(" ", "");
        if (field.contains(query)) {
            return true;
        }
        return false;
    }

    /**
     * The keyword path matches loadPersons. Without a keyword, it asks ContactManager to fetch
     * again with ContactLoadTask2 as the callback instead of reading what ContactManager already
     * holds.
     */
    protected void reloadPersons() {
        if (!TextUtils.isEmpty(keyword)) {
            refreshPersonList();
        } else {
            // With no network, pull-to-refresh is stopped here, so the spinner does not keep
            // running.
            if (!HttpUtils2.isNetworkConnected(getActivity())) {
                personList.stopRefresh();
                ToastUtils.show(hostActivity, "亲，请检查你的网络连接…");
            } else {
                personManager.fetchPersons(new ContactLoadTask2(this));
            }
        }
    }

    /**
     * The first load, called once from onActivityCreated. Without a keyword, it still requires a
     * network connection before it reads ContactManager's current people through fetchPersons.
     */
    protected void loadPersons() {
        if (!TextUtils.isEmpty(keyword)) {
            refreshPersonList();
        } else {
            if (!HttpUtils2.isNetworkConnected(getActivity())) {
                personList.stopRefresh();
                ToastUtils.show(hostActivity, "亲，请检查你的网络连接…");
            } else {
                fetchPersons();
            }
        }
    }

    /**
     * The order of steps matters. persons is filled first. AttentionManager loading then starts
     * with a refresh callback. The list receives persons before refreshSortedList, because that
     * method sorts what personList returns. The empty or non-empty state then picks header, hint
     * and select-all visibility, and the title count is written last.
     */
    protected void fetchPersons() {
        persons.clear();
        if (showAllPersons) {
            persons.addAll(ContactManager.copyGroupPersons());
        } else {
            persons.addAll(personManager.getGroupPersons(personGroup.getId() + ""));
        }
        personCache.loadPersons(persons, new ContactAdapterRefreshTask(this));

        personList.setListPerson(persons);
        refreshSortedList();
        // Only the subscription and note lists call the onPersonsLoaded hook.
        if (listType == FromConstants.FROM_FRIEND_SUBSCRIPTION || listType == FromConstants.FROM_FRIEND_NOTE) {
            onPersonsLoaded();
        }
        loadFlowerData(persons);
        if (persons.isEmpty()) {
            noDataTip.setVisibility(View.VISIBLE);
            // An empty list removes the search header and clears the flag, so a later non-empty
            // load adds it again.
            if (showSearchHeader) {
                personList.removeHeaderView(searchHeader);
                searchHeaderAdded = false;
            }
            if (addMemberMode) {
                selectAllBox.setVisibility(View.GONE);
            }
        } else {
            noDataTip.setVisibility(View.GONE);
            updateHeaderView();
            if (addMemberMode) {
                selectAllBox.setVisibility(View.VISIBLE);
            }
        }

        progressBar.setVisibility(View.GONE);

        // false shows the down arrow, because no sort popup is open.
        updateTitle(false);
    }

    private void updateHeaderView() {
        if (showSearchHeader) {
            // Starts from the tracked flag, because getChildAt sees only the rows currently on
            // screen.
            boolean exist = searchHeaderAdded;
            // Uses the tracked flag and the first headerCount visible children, so the header is
            // not added twice when fetchPersons runs more than once.
            int headerCount = personList.getHeaderViewsCount();
            for (int i = 0; i < headerCount; i++) {
                View headerView = personList.getChildAt(i);
                if (searchHeader.equals(headerView)) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                personList.addHeaderView(searchHeader);
                searchHeaderAdded = true;
            }
        }
    }

    protected void loadFlowerData(List<ContactPersonInfo> persons) {
        // 只为还没有花数据的人加载
        List<ContactPersonInfo> persons2 = new ArrayList<ContactPersonInfo>(persons);
        // The index advances only when nothing was removed, so no neighbour is skipped. For
        // example, [a with data, b without, c with] leaves [b].
        for (int i = 0; i < persons2.size(); ) {
            ContactPersonInfo person = persons2.get(i);
            UserFlowerData flowerData = person.getUserFlowerData();
            if (flowerData != null) {
                persons2.remove(i);
            } else {
                i++;
            }
        }
        // If everyone already has flower data, no request is made and flowerDataList keeps its old
        // entries.
        if (!persons2.isEmpty()) {
            flowerDataList.clear();
            FriendFlowerUpdater flowerUpdater = new FriendFlowerUpdater(
                    hostActivity);
            flowerUpdater.setPersonUids(persons2);
            flowerUpdater.loadFlowers(new ContactListLoadTask2(this));
        }
    }

    /**
     * Called from fetchPersons for the subscription and note lists only. This class does nothing
     * in it; a subclass can add work.
     */
    protected void onPersonsLoaded() {

    }

    @Override
    public void onClick(View v) {
        if (v == searchHeader) {
            // The search screen gets the fragment's own arguments bundle with "isShowAll" set to
            // false. That changes the bundle this fragment still holds.
            Intent intent = new Intent(hostActivity,
                    SearchPersonGroupMemberActivity.class);
            Bundle bundle = getArguments();
            if (null == bundle) {
                bundle = new Bundle();
            }
            bundle.putBoolean("isShowAll", false);
            if (addMemberMode) {
                intent.putExtras(bundle);
                // Started from the activity, so the host activity receives the result. It must
                // forward REQUEST_SEARCH_MEMBER to onActivityResult here for the selection to be
                // synced.
                getActivity().startActivityForResult(intent,
                        REQUEST_SEARCH_MEMBER);
            } else {
                intent.putExtras(bundle);
                getActivity().startActivityForResult(intent,
                        REQUEST_SEARCH_MEMBER);
            }
        } else if (v == btnRight) {
            if (addMemberMode) {
                onConfirmClicked();
            } else {
                showPopupMenu(btnRight, new int[]{
                        com.elnoren.mobile.wenhuatongchuan.R.string.myfriend_addmember,
                        com.elnoren.mobile.wenhuatongchuan.R.string.myfriend_ranks});
            }
        } else if (v == btnLeft) {
            onBackPressed();
        } else if (v == selectAllBox) {
            onSelectAllClicked();
        } else if (v == btnRight2) {
            onBackPressed();
        } else if (v == bottomBar) {
            // In add mode the bar has no action. Otherwise it needs at least one pick, then moves
            // all picks through onPersonInvite(null).
            if (addMemberMode) {
                if (null != personGroup) {
                }
            } else {
                if (null == selectedPersons || selectedPersons.size() == 0) {
                    return;
                }
                onPersonInvite(null);
            }
        }
    }

    /**
     * The checkbox has already toggled when this runs. Trace from the initial checked state: a tap
     * unchecks it, so everyone is added and the box stays unchecked with the cancel text. The next
     * tap checks it, so the visible people are removed and the box is set back to checked.
     */
    private void onSelectAllClicked() {
        // Department lists apply the same toggle to selectedDepartments and the departments list,
        // and they use the department confirm label.
        if (listType == FromConstants.FROM_DEPARTMENT) {
            if (!selectAllBox.isChecked()) {
                selectedDepartments.clear();
                selectedDepartments.addAll(departments);
                setSelectAllState(false);
            } else {
                selectedDepartments.clear();
                setSelectAllState(true);
            }
            updateRankConfirmButton();
            personAdapter.notifyDataSetChanged();
        } else {
            if (!selectAllBox.isChecked()) {
                // 添加所有人员
                if (excludedPersons != null) {
                    for (int i = 0; i < persons.size(); i++) {
                        ContactPersonInfo person = persons.get(i);
                        boolean bExist = false;
                        for (ContactPersonInfo exInfo : excludedPersons) {
                            if (person.getUid().equals(exInfo.getUid())) {
                                bExist = true;
                                break;
                            }
                        }
                        if (!bExist) {
                            if (!selectedPersons.contains(person))
                                selectedPersons.add(person);
                        }
                    }
                } else {
                    for (int i = 0; i < persons.size(); i++) {
                        ContactPersonInfo person = persons.get(i);
                        if (!selectedPersons.contains(person))
                            selectedPersons.add(person);
                    }
                }

                setSelectAllState(false);
                updateBottomBar(true);
            } else {
                // 删除已经添加的人员
                for (int i = 0; i < persons.size(); i++) {
                    ContactPersonInfo person = persons.get(i);
                    selectedPersons.remove(person);
                }
                updateBottomBar(false);

                setSelectAllState(true);
            }
            updateConfirmButton();
            personAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a GroupMenuPopup from the given string ids, drops it below the anchor, and registers
     * it with WindowTracker. SortMenuSelectListener receives the choice.
     */
    private void showPopupMenu(View v, int[] menuIds) {
        GroupMenuPopup popup = new GroupMenuPopup();

        popup.setItemIds(menuIds);
        PopupWindow popupWindow = popup.createPopup(hostActivity);
        popup.setListener(new SortMenuSelectListener(this, popupWindow));

        popupWindow.showAsDropDown(v);
        WindowTracker.getInstance().onPopupShown(popupWindow);
    }

    /**
     * On Android N and later, the popup is placed at an absolute y in the decor view: the anchor's
     * window y plus its height plus dip2px(1). For example, an anchor at y 100 with height 48 and
     * dip2px giving 2 yields 150. Older versions use showAsDropDown with the same vertical offset.
     */
    void showSortMenu(final View anchorView) {
        final UnitSortPopup popup = new UnitSortPopup(sortMode);
        UnitSortPopup.OnUnitSelectedListener listener = new SortOptionListener(this);
        popup.setOnUnitSelectedListener(listener);
        PopupWindow popupWindow = popup.createPopupWindow(hostActivity);
        popupWindow.setOnDismissListener(new SortMenuDismissListener(this));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] posXY = new int[2];
            anchorView.getLocationInWindow(posXY);
            int offsetY = posXY[1] + anchorView.getHeight() + DisplayUtils.dip2px(hostActivity, 1);
            popupWindow.showAtLocation(hostActivity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, offsetY);
        } else {
            popupWindow.showAsDropDown(anchorView, 0, DisplayUtils.dip2px(hostActivity, 1));
        }
        // true switches the title to the up arrow while the popup is open. SortMenuDismissListener
        // handles the dismissal.
        updateTitle(true);
        WindowTracker.getInstance().onPopupShown(popupWindow);
    }

    /**
     * Gives the new mode to the adapter for its headers, then re-sorts and re-ranks the current
     * list.
     */
    void setSortMode(int sortMode) {
        this.sortMode = sortMode;
        if (personAdapter != null) {
            personAdapter.setHeaderMode(sortMode);
        }
        refreshSortedList();
    }

    /**
     * Sorts the list personList currently holds. Nothing happens before a list has been set.
     */
    final void refreshSortedList() {
        List<ContactPersonInfo> list = personList.getList_person();
        if (list != null) {
            sortPersons(list);
        }
    }


    /**
     * In default mode (0), the title is the group name plus a count when people are present, for
     * example "name(12)". SortArrowRunnable sets the arrow 50 ms later. In other modes the title
     * is menuIdsFull[sortMode], with an up arrow while the popup is open and a down arrow
     * otherwise. sortMode must be a valid index into that array.
     */
    public void updateTitle(boolean isPopupMode) {
        if (sortMode == 0) {
            int count = persons.size();
            if (personGroup != null) {
                // Without a personGroup, default mode leaves the title text as it is.
                if (count <= 0) {
                    titleText.setText(personGroup.getName());
                } else {
                    String title = personGroup.getName() + "(" + count + ")";
                    titleText.setText(title);
                }
            }
            handler.postDelayed(new SortArrowRunnable(this, isPopupMode), 50L);
            titleText.setCompoundDrawablePadding(DisplayUtils.dip2px(hostActivity, 0));
        } else {
            titleText.setText(ContactMenuIds.menuIdsFull[sortMode]);
            titleText.setCompoundDrawablePadding(DisplayUtils.dip2px(hostActivity, 2));
            if (isPopupMode) {
                titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.elnoren.mobile.wenhuatongchuan.R.drawable.ic_up, 0);
            } else {
                titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.elnoren.mobile.wenhuatongchuan.R.drawable.ic_down, 0);
            }
        }
    }

    /**
     * Create-chat lists hand the picks to createChat. Select-only lists and empty selections do
     * nothing. Any other list returns RESULT_OK with an empty intent and closes the host.
     */
    private void onConfirmClicked() {
        if (listType == FromConstants.FROM_CREATE_CHAT) {
            createChat();
        } else if (listType == FromConstants.FROM_SELECT_ONLY || selectedPersons.isEmpty()) {
            return;
        } else {
            Intent intent = new Intent();
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    /**
     * Always consumes Back and closes the host. Add mode also reports RESULT_CANCELED.
     */
    @Override
    public boolean onBackPressed() {
        if (addMemberMode) {
            Intent intent = new Intent();
            hostActivity.setResult(Activity.RESULT_CANCELED, intent);
            hostActivity.finish();
        } else {
            hostActivity.finish();
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CONFIRM_FRIEND
                || requestCode == REQUEST_VALIDATE_FRIEND) {
            if (resultCode == Activity.RESULT_OK) {
                AttentionManager.getInstance(hostActivity).clearCache();
                fetchPersons();
            }
        } else if (requestCode == REQUEST_CREATE_CHAT) {
            hostActivity.setResult(Activity.RESULT_OK, new Intent());
            hostActivity.finish();
        } else if (requestCode == REQUEST_MOVE_PERSON) {
            if (resultCode == Activity.RESULT_OK) {
                // The move screen was started from the fragment, so its result comes here
                // directly. RESULT_OK reloads the list so people who moved are reflected.
                refreshing = true;
                fetchPersons();
            }
        } else if (requestCode == REQUEST_SEARCH_MEMBER) {
            if (null != data) {
                if (resultCode == Activity.RESULT_OK) {
                    hostActivity.setResult(Activity.RESULT_OK, data);
                    hostActivity.finish();
                } else {
                    // If the search screen was left without confirming, the selection is replaced
                    // by the shared cache, so changes made there are kept. The confirm label and
                    // rows are then refreshed.
                    ArrayList<ContactPersonInfo> currentList = ChatContactsUtil.getCachedPersons();
                    if (null != currentList) {
                        selectedPersons.clear();
                        selectedPersons.addAll(currentList);
                        personList.refreshList();
                        ChatContactsUtil.cachePersons(selectedPersons);
                        updateConfirmButton();
                        personAdapter.notifyDataSetChanged();
                    }

                }
            }
        } else if (requestCode == REQUEST_LOGIN_INFO && resultCode == Activity.RESULT_OK) {
            reloadPersons();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Excluded people are matched by uid and ignored. The click is still reported as handled so
     * the list does nothing else with it.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        Object objChild = personList.getExpandableListAdapter().getChild(groupPosition,
                childPosition);
        personList.resetListState();
        ContactPersonInfo person = (ContactPersonInfo) objChild;
        if (excludedPersons != null && excludedPersons.size() > 0) {
            for (int i = 0; i < excludedPersons.size(); i++) {
                if (excludedPersons.get(i).getUid()
                        .equals(person.getUid())) {
                    return true;
                }
            }
        }
        // The view is cast to FriendItemView, so every child row must be of that type.
        onPersonItemClick(person, (FriendItemView) v);
        if (null == selectedPersons || selectedPersons.size() == 0) {
            updateBottomBar(false);
        } else {
            updateBottomBar(true);

        }

        return true;
    }

    /**
     * The same labels as updateConfirmButton, except that the number of selected departments is
     * counted.
     */
    private void updateRankConfirmButton() {
        int selectCount = selectedDepartments.size();
        if (selectCount == 0) {
            btnRight.setText("确定");
            btnRight.setClickable(false);
            btnRight.setTextColor(getResources().getColor(com.gartetor.core.R.color.normal_gray));
        } else {
            String text = "确定" + "(" + selectCount + ")";
            btnRight.setText(text);
            btnRight.setClickable(true);
            btnRight.setTextColor(getResources().getColor(
                    io.vov.vitamio.R.color.normal_blue));
        }
    }


    /**
     * Add mode toggles the row's checkbox and drawable directly and updates selectedPersons to
     * match. Other list types route the click to the subscription tab, notes, chat, forward or
     * person info.
     */
    private void onPersonItemClick(ContactPersonInfo person, FriendItemView tag) {
        if (addMemberMode) {
            if (tag.checkBox.isChecked()) {
                tag.checkBox.setChecked(false);
                tag.checkBox.setButtonDrawable(com.elnoren.mobile.wenhuatongchuan.R.drawable.state_unchecked);
                // Removes by index at the first equal entry, so only one copy is dropped.
                for (int i = 0; i < selectedPersons.size(); i++) {
                    if (person.equals(selectedPersons.get(i))) {
                        selectedPersons.remove(i);
                        break;
                    }
                }
            } else {
                tag.checkBox.setChecked(true);
                tag.checkBox.setButtonDrawable(com.elnoren.mobile.wenhuatongchuan.R.drawable.group_member_checked);
                selectedPersons.add(person);
            }
            updateConfirmButton();
        } else if (listType == FromConstants.FROM_FRIEND_SUBSCRIPTION) {
            String rightStr = person.getRights();
            int rights = 0;
            if (!TextUtils.isEmpty(rightStr)) {
                // A rights string that is not numeric makes parseInt throw. An empty or null
                // string counts as 0.
                rights = Integer.parseInt(rightStr);
            }
            // For example, rights "9" has the bit with value 8 set and shows the toast, while "3"
            // opens the subscription tab.
            if ((rights & 8) == 0) {
                Intent intent = new Intent(getActivity(), SubscriptionTabFragment.class);
                intent.putExtra("uid", person.getUid());
                intent.putExtra("name", person.getName());
                startFragment(intent);
            } else {
                ToastUtils.show(getActivity(), "该好友收藏不公开哦，请查看其他好友的收藏吧");
            }
        } else if (listType == FromConstants.FROM_FRIEND_NOTE) {
            Intent intent = new Intent(getActivity(),
                    ShareNoteListActivity.class);
            intent.putExtra("title", person.getShowName() + "的笔记");
            intent.putExtra("fuid", person.getUid());
            startActivity(intent);
        } else if (listType == FromConstants.FROM_CHAT) {
            Intent intent = new Intent(getActivity(), ChattingActivity.class);
            // The chat screen gets the fragment's arguments plus the person. The host then closes
            // with RESULT_OK.
            Bundle bundle = getArguments();
            if (null == bundle) {
                bundle = new Bundle();
            }
            bundle.putParcelable("personInfo", person);
            intent.putExtras(bundle);
            startActivity(intent);
            getActivity().setResult(Activity.RESULT_OK, new Intent());
            getActivity().finish();
        } else if (listType == FromConstants.FROM_FORWARD) {
            forwardToFriend(person);
        } else {
            openPersonInfo(person);
        }
    }

    @Override
    public void onDeptSelected(ContactsDepartmentInfo department) {
        openBuildGroup(department);
    }

    /**
     * Builds a FriendGroup from the department's creator id (as a string), id, name and user
     * count. It opens the group screen from the activity with REQUEST_FRIEND_GROUP.
     */
    private void openBuildGroup(ContactsDepartmentInfo department) {
        personList.resetListState();
        Intent intent = new Intent(hostActivity, BuildFriendsGroupActivity.class);
        FriendGroup group = new FriendGroup();
        group.setUid(department.getCreatorid() + "");
        group.setId(department.getId());
        group.setName(department.getName());
        group.setCnt(department.getUsercount());
        intent.putExtra("friendGroup", group);
        hostActivity.startActivityForResult(intent, REQUEST_FRIEND_GROUP);
    }

    @Override
    public void onDeptDeleted(ContactsDepartmentInfo department) {
    }

    @Override
    public void onPersonDeleted(ContactPersonInfo person) {
    }

    /**
     * Only subscription and note lists respond to "more", and they open the person info screen.
     */
    @Override
    public void onPersonMore(ContactPersonInfo person) {
        if (listType == FromConstants.FROM_FRIEND_SUBSCRIPTION || listType == FromConstants.FROM_FRIEND_NOTE) {
            openPersonInfo(person);
        }
    }

    /**
     * Started from the activity, so the REQUEST_LOGIN_INFO result reaches onActivityResult only if
     * the host forwards it.
     */
    private void openPersonInfo(ContactPersonInfo person) {
        Intent intent = new Intent(getActivity(), LoginInfoActivity.class);
        intent.putExtra("uid", person.getUid());
        getActivity().startActivityForResult(intent,
                REQUEST_LOGIN_INFO);
    }

    /**
     * Whatever the checked value, the person is wrapped in a one-item list and goes to
     * deletePersons.
     */
    @Override
    public void onPersonChecked(ContactPersonInfo person, boolean checked) {
        List<ContactPersonInfo> list = new ArrayList<>();
        list.add(person);
        deletePersons(list);
    }

    /**
     * ContactManager shows its confirmation and performs the removal from personGroup.
     * MemberDeleteCallback receives the outcome. An empty list does nothing.
     */
    private void deletePersons(List<ContactPersonInfo> persons2) {
        personList.resetListState();
        if (!persons2.isEmpty()) {
            personManager.confirmRemovePersons(hostActivity,
                    personGroup.getId() + "", persons2,
                    new MemberDeleteCallback(this));
        }
    }

    @Override
    public void onDeptItemEdit(DeptItemView deptItem) {

    }

    @Override
    public void onDeptCheck(ContactsDepartmentInfo department) {

    }

    @Override
    public void onDeptExit(ContactsDepartmentInfo department) {
    }

    @Override
    public void onPersonFriendToggled(ContactPersonInfo person, boolean checked) {
        validateFriend(person, checked);
    }

    /**
     * Starts the move screen from the fragment itself, so REQUEST_MOVE_PERSON returns to this
     * onActivityResult.
     */
    @Override
    public void onPersonInvite(ContactPersonInfo person) {
        personList.resetListState();
        Intent intent = new Intent(getActivity(), MovePersonToPersonGroupActivity.class);
        ArrayList<ContactPersonInfo> list = new ArrayList<>();
        // From the bottom bar, person is null, so the selected people are sent instead.
        if (person == null) {
            list.addAll(selectedPersons);
        } else {
            list.add(person);
        }
        intent.putParcelableArrayListExtra("list_person", list);
        intent.putExtra("personGroup", personGroup);
        startActivityForResult(intent,
                REQUEST_MOVE_PERSON);
    }

    /**
     * Exactly one attachment in the arguments gets a preview dialog. No attachments or several get
     * a plain confirmation naming the person. Without arguments nothing is shown.
     */
    private void forwardToFriend(ContactPersonInfo person) {
        final Bundle bundle = getArguments();
        if (null != bundle) {
            final List<Attachment> attachmentList = bundle.getParcelableArrayList("attachmentList");
            String name = person.getName();
            if (attachmentList == null || attachmentList.isEmpty() || attachmentList.size() > 1) {
                final CustomerDialog dialog = new CustomerDialog(hostActivity);
                dialog.setMessage("确定转发给：\n\n" + name);
                dialog.setNegativeButton("取消", new DismissDialogListener5(this, dialog));
                dialog.setPositiveButton("确定", new ConfirmContactListener(this, dialog, person));
                dialog.show();
            } else {
                attachmentDialog = new ShareToChatAddDialog(hostActivity);
                attachmentDialog.setTitleText("发送给 " + name);
                final Attachment attachment = attachmentList.get(0);
                attachmentDialog.setAttachment(attachment, false);
                attachmentDialog.setNegativeButton("取消", new CancelDialogListener2(this));
                attachmentDialog.setPositiveButton("确定", new ConfirmDeleteListener(this, person));
                attachmentDialog.show();
            }
        }
    }


    /**
     * The plain create-chat path, with no text and no images, so no message bodies are added.
     */
    final void createChat() {
        createChatWithContent("", null);
    }

    /**
     * Needs at least one pick, otherwise it shows a toast. The selection travels as a
     * SelPersonInfo, and "selectedItems" is removed from the reused arguments bundle. Forward
     * lists add a text body first and then one image body per existing file. The body list is
     * attached only if it is not empty.
     */
    void createChatWithContent(String text, List<ImageItem> imageList) {
        if (selectedPersons.isEmpty()) {
            ToastUtils.show(getActivity(), "请选择联系人");
            return;
        }
        Intent intent = new Intent(hostActivity, CreateChatOrAddMemberActivity.class);
        Bundle bundle = getArguments();
        if (null == bundle) {
            bundle = new Bundle();
        }
        bundle.remove("selectedItems");
        SelPersonInfo selPersonInfo = new SelPersonInfo();
        selPersonInfo.setStaticPersonData(selectedPersons);
        bundle.putParcelable("selPersonInfo", selPersonInfo);
        if (listType == FromConstants.FROM_FORWARD) {
            ArrayList<ChatMessageBody> bodyList = new ArrayList<>();
            if (!TextUtils.isEmpty(text)) {
                ChatMessageBody textBody = buildTextBody(text);
                bodyList.add(textBody);
            }
            if (!(imageList == null || imageList.isEmpty())) {
                for (ImageItem imageItem : imageList) {
                    ChatMessageBody imageBody = buildImageBody(imageItem.getImagePath());
                    if (imageBody != null) {
                        bodyList.add(imageBody);
                    }
                }
            }
            if (!bodyList.isEmpty()) {
                bundle.putParcelableArrayList("chatMessageBodyList", bodyList);
            }

        }
        intent.putExtras(bundle);
        getActivity().startActivityForResult(intent, REQUEST_CREATE_CHAT);
    }

    /**
     * Wraps the text in a Hyphenate text body tagged with the TXT type.
     */
    private ChatMessageBody buildTextBody(String message) {
        EMMessage.Type type = EMMessage.Type.TXT;
        ChatMessageBody bd = new ChatMessageBody();
        bd.setType(type);
        bd.setMessageBody(new EMTextMessageBody(message));
        return bd;
    }

    /**
     * Returns null for an empty path or a path that is not a regular file, and the caller skips
     * it. Images are marked to be sent at original size.
     */
    private ChatMessageBody buildImageBody(String path) {
        ChatMessageBody bd = null;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.isFile()) {
                bd = new ChatMessageBody();
                EMMessage.Type type = EMMessage.Type.IMAGE;
                bd.setType(type);
                EMImageMessageBody body = new EMImageMessageBody(file);
                body.setSendOriginalImage(true);
                bd.setMessageBody(body);
            }
        }
        return bd;
    }


    /**
     * FlowerLoadTask2 gets a copy, so later changes to persons do not affect the running task.
     */
    final void loadFlowersAsync() {
        if (persons != null) {
            List<ContactPersonInfo> list = new ArrayList<ContactPersonInfo>(
                    persons);
            new FlowerLoadTask2(this, list)
                    .execute();
        }
    }

    /**
     * Searches a copy of flowerDataList so the loop is unaffected if the list is replaced or
     * cleared meanwhile. The first entry whose uid matches wins, and only its count is stored on
     * the person.
     */
    final void fillFlowerData(ContactPersonInfo person) {
        List<FriendFlowerData> fList = new ArrayList<FriendFlowerData>(
                flowerDataList);
        for (FriendFlowerData fd : fList) {
            if (fd.getUid().equals(person.getUid())) {
                person.setUserFlowerData(fd.getCount());
                break;
            }
        }
    }

    /**
     * The friend screen receives the opposite of the toggle's checked state.
     */
    protected void validateFriend(ContactPersonInfo person, boolean checked) {
        personList.resetListState();
        ValidateFriendActivity.startWithId(hostActivity,
                REQUEST_VALIDATE_FRIEND, person.getUid(), !checked);
    }

    /**
     * The whole list is refreshed. The person argument is not used to narrow it.
     */
    protected void refreshPersonItem(ContactPersonInfo person) {
        personList.refreshList();
    }

    /**
     * true shows the "select all" text and false shows the "cancel all" text, each with the
     * matching checked state.
     */
    private void setSelectAllState(boolean select) {
        if (select) {
            selectAllBox.setChecked(true);
            selectAllBox
                    .setText(getString(com.elnoren.mobile.wenhuatongchuan.R.string.grouplist_SelectAll));
        } else {
            selectAllBox.setChecked(false);
            selectAllBox
                    .setText(getString(com.elnoren.mobile.wenhuatongchuan.R.string.grouplist_CancelAll));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Mode 1 groups by letter and only re-ranks. Every other mode sorts with FlowerSortComparator
     * before ranking. An empty list in those modes returns without changing the letter grouping.
     */
    protected void sortPersons(List<ContactPersonInfo> list) {
        if (sortMode == 1) {
            personList.setGroupByLetter(true);
            if (list != null) {
                assignRanks(list);
                personList.setListPerson(list);
            }
        } else {
            if (list != null && !list.isEmpty()) {
                personList.setGroupByLetter(false);
                Comparator<? super ContactPersonInfo> comparator = new FlowerSortComparator(this);
                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                Collections.sort(list, comparator);
                assignRanks(list);
                personList.setListPerson(list);
            }
        }
    }

    /**
     * Ranks start at 1 and follow the list order after sorting.
     */
    private void assignRanks(List<ContactPersonInfo> sortPersons) {
        for (int i = 0; i < sortPersons.size(); i++) {
            setRankDescription(i + 1, sortPersons.get(i));
        }
    }

    /**
     * Modes 0 and 1 clear the description. For example, mode 3 at rank 2 with pv 57 gives
     * "第2名，使用量：57". A person without flower data shows 0. A mode above 6 gets only the "第N名，"
     * prefix.
     */
    private void setRankDescription(int ranking, ContactPersonInfo person) {
        if (sortMode == 0 || sortMode == 1) {
            person.setShowDesc(null);
        } else {
            String desc = String.format("第%d名，", ranking);
            UserFlowerData flowerData = person.getUserFlowerData();
            if (sortMode == 2) {
                desc += "被收藏量：";
                desc += (flowerData == null) ? 0 : flowerData
                        .getMySpecialsSubCount();
            } else if (sortMode == MODE_TYPE_3) {
                desc += "使用量：";
                desc += (flowerData == null) ? 0 : flowerData.getPv();
            } else if (sortMode == 4) {
                desc += "笔记数：";
                desc += (flowerData == null) ? 0 : flowerData
                        .getNote_topic_count();
            } else if (sortMode == 5) {
                desc += "收藏数：";
                desc += (flowerData == null) ? 0 : flowerData.getSubCount();
            } else if (sortMode == 6) {
                desc += "阅读时长：";
                desc += (flowerData == null) ? 0 : formatDuration(flowerData
                        .getReadDuration());
            }
            person.setShowDesc(desc);
        }
    }

    /**
     * Input is minutes. For example, 125 gives "2小时5分钟", 120 gives "2小时", 45 gives "45分钟" and 0
     * gives "0分钟".
     */
    private String formatDuration(int minute) {
        int hour = minute / 60;
        int min = minute % 60;
        String desc;
        if (hour > 0) {
            desc = hour + "小时";
            if (min > 0) {
                desc += min + "分钟";
            }
        } else {
            desc = min + "分钟";
        }
        return desc;
    }

    @Override
    public void onDestroy() {

        // The attention cache is released before the superclass tears the fragment down.
        personCache.release();
        super.onDestroy();
    }

    /**
     * An empty keyword is ignored, so the list keeps the last filter.
     */
    @Override
    public void onKeywordChanged(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            this.keyword = keyword;
            refreshPersonList();
        }
    }

    /**
     * Must be set before onActivityCreated. That method checks this listener when it decides on
     * pull-to-refresh, the hint text, the title bar and the search header.
     */
    @Override
    public void setSearchListener(SearchListener listener) {
        this.searchCallback = listener;
    }

    /**
     * An enclosing search's confirm action follows the same path as the confirm button.
     */
    @Override
    public void onSearchConfirm() {
        onConfirmClicked();
    }
}
