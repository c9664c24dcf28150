/*
 * Shows the signed-in user's follow list, either the people they follow (followerType 1) or their
 * followers, as an expandable list of person groups and persons that can be browsed, searched,
 * ranked or used to pick people. onAttach reads the arguments and any shared selection, and
 * onActivityCreated configures the adapter and calls loadData. loadData rebuilds the department
 * rows from ContactManager's cached groups and then calls refreshList, which takes the cached
 * contacts and fetches them remotely when none are cached. Otherwise it strips people already
 * shown inside groups, requests flower statistics and sorts the rest. Picks are kept in
 * selectedPersons or selectedDepartments, shown on the confirm button, and handled by
 * confirmSelection according to mode; EventBus events received between onStart and onStop trigger
 * reloads.
 */
package com.elnoren.mobile.contacts.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.chat.bean.ChatMessageBody;
import com.elnoren.mobile.chat.ui.ChattingActivity;
import com.elnoren.mobile.chat.ui.CreateChatOrAddMemberActivity;
import com.elnoren.mobile.chat.util.ChatContactsUtil;
import com.elnoren.mobile.chat.widget.UnitSortPopup;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.common.SearchableFragment;
import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.contacts.ContactMenuIds;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.contacts.FriendFlowerUpdater;
import com.elnoren.mobile.contacts.FriendGroup;
import com.elnoren.mobile.contacts.FriendId;
import com.elnoren.mobile.contacts.PersonGroup;
import com.elnoren.mobile.contacts.SelPersonInfo;
import com.elnoren.mobile.contacts.cache.AttentionManager;
import com.elnoren.mobile.contacts.event.ContactListEvent;
import com.elnoren.mobile.contacts.event.ContactsChangedEvent;
import com.elnoren.mobile.contacts.widget.ChatMenuPopup;
import com.elnoren.mobile.contacts.widget.ContactsPersonList;
import com.elnoren.mobile.contacts.widget.DeptItemView;
import com.elnoren.mobile.contacts.widget.FriendItemView;
import com.elnoren.mobile.contacts.widget.LetterBar;
import com.elnoren.mobile.contacts.widget.NoDataTipView;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.ui.ShareNoteListActivity;
import com.elnoren.mobile.resource.flower.FriendFlowerData;
import com.elnoren.mobile.resource.flower.UserFlowerData;
import com.elnoren.mobile.resource.ui.SubscriptionTabFragment;
import com.elnoren.mobile.search.history.SearchSubmitActivity;
import com.elnoren.mobile.widget.ShareToChatAddDialog;
import com.gartetor.common.ImageItem;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.ListMode;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Single screen controller: it is its own click listener for the title-bar buttons, search bar and
 * select-all box, its own child-click listener for list rows, and the adapter's row-action
 * listener for swipe and row buttons.
 */
public class AttentionMemberFragment extends SearchableFragment
        implements View.OnClickListener, ExpandableListView.OnChildClickListener, ContactListAdapter.OnItemActionListener {

    /**
     * Request codes identify which screen a result belongs to in onActivityResult; the MODE_
     * values are int constants alongside the mode codes compared elsewhere through FromConstants.
     */
    private static final int REQUEST_VALIDATE_FRIEND = 65043;
    private static final int REQUEST_SEARCH_MEMBER = 65045;
    public static final int REQUEST_SELECT_GROUP = 996;
    protected static final int MODE_GROUP_DETAIL = 3;
    public static final int REQUEST_CODE_GROUP_ACTION = 65042;
    public static final int REQUEST_CODE_DEFAULT_SELECT = 5;
    public static final int REQUEST_CODE_MEMBER_LIST = 998;
    public static final int REQUEST_CODE_CHAT_MEMBER = 999;
    public static final int REQUEST_CODE_GROUP_MEMBER = 1000;
    public static final int REQUEST_CODE_MOVE_PERSON = 1001;
    protected static final int MODE_SELECT_CHAT = 4;
    protected static final int MODE_SHARE = 6;
    protected static final int MODE_FLOWER = 8;
    private static final int REQUEST_CODE_CREATE_CHAT = 1003;
    public static final int REQUEST_CODE_EXTRA = 1004;

    /**
     * Alias of REQUEST_CODE_MOVE_PERSON, so both names select the same onActivityResult branch.
     */
    public static final int REQUEST_CODE_FOLLOW = REQUEST_CODE_MOVE_PERSON;
    private static int REQUEST_CODE_PROFILE = 66;

    public static int defaultFlags = 2046;

    /**
     * Obtained in onAttach from the fragment's own getLoaderManager.
     */
    protected LoaderManager loaderManager;
    public TextView countText;
    /**
     * Application-wide contact cache and network front; lists, group lookups, counts and delete
     * confirmations all go through it.
     */
    private ContactManager contactsManager;

    private View titleBar;
    private ImageLoader2 imageLoader;
    private DeptItemView deptItemView;
    private View bottomBar;
    private TextView moveText;
    private TextView deleteText;
    private View bottomLine;
    ShareToChatAddDialog sendDialog;
    private LinearLayout countLayout;
    /**
     * Created per attach in onAttach and released in onDestroy; refreshList hands it the person
     * list together with an adapter-notifying callback.
     */
    private AttentionManager pinyinHelper;
    public Button leftButton;
    public Button rightButton;
    public Button rightButton2;
    public TextView titleView;
    public CheckBox selectAllBox;

    protected NoDataTipView noDataTipView;
    protected ContactsPersonList listView;
    protected FriendListAdapter adapter;
    protected View searchBar;
    protected View loadingView;
    protected boolean fetched = false;

    /**
     * 1 selects the list of people the user follows (follow title, follow tip, friends fetch); any
     * other value selects the followers list (followers title and tip, contacts fetch with
     * paging).
     */
    private int followerType = 1;

    /**
     * Current person picks; onAttach may replace it with the list passed in the arguments, appends
     * the people from ChatContactsUtil and then passes it to ChatContactsUtil.setSelectedPersons.
     */
    ArrayList<ContactPersonInfo> selectedPersons = new ArrayList<>();
    /**
     * People who are shown but cannot be picked or opened, matched by uid; it comes from the
     * "list_person" argument and stays null when that argument is absent.
     */
    private ArrayList<ContactPersonInfo> excludedPersons = new ArrayList<>();
    /**
     * Flower statistics per uid; loadFlowerData clears it before each new request and
     * attachFlowerData reads it.
     */
    List<FriendFlowerData> flowerDatas = new ArrayList<>();

    /**
     * 排序方式，0为默认排序，1为按字母分组
     */
    protected int groupType = 0;
    /**
     * Used by updateTitle to post work 50 ms later.
     */
    private Handler handler = new Handler();

    /**
     * Read from the "isShowBottom" argument; the bottom action bar is shown only when this is true
     * and mode is 0.
     */
    private boolean showBottom = false;

    /**
     * Persons currently listed; refreshList refills it from ContactManager and filterLocalList
     * refills it with keyword matches.
     */
    protected List<ContactPersonInfo> persons;

    /**
     * One row per cached person group, rebuilt from scratch on every refreshDepartments call.
     */
    List<ContactsDepartmentInfo> departments = new ArrayList<>();
    /**
     * Groups picked in TYPE_8 mode; the select-all box and confirmSelection use it instead of
     * selectedPersons in that mode.
     */
    private ArrayList<ContactsDepartmentInfo> selectedDepartments = new ArrayList<>();
    /**
     * True when the "isAddMember" argument is set; it relabels the bottom action, keeps the right
     * button visible and lets togglePersonSelection skip existing members of friendGroup.
     */
    private boolean isAddMember = false;

    private FriendGroup friendGroup = null;
    /**
     * Taken from the FromConstants.EXTRA_FROM argument, 0 when absent; it selects what a row tap
     * and the confirm button do.
     */
    protected int mode;
    /**
     * Value 11 switches to the compact layout: title bar hidden and a count row shown instead.
     */
    private int uiFlag = 0;

    /**
     * Package-level bridges that let the separate listener classes, which receive this fragment in
     * their constructors, reach its instance methods.
     */
    static void changeGroupType(AttentionMemberFragment fragment, int groupType) {
        fragment.onGroupTypeChanged(groupType);
    }

    static void openSortMenu(AttentionMemberFragment fragment, View anchor) {
        fragment.showSortMenu(anchor);
    }

    static void sendToSelected(AttentionMemberFragment fragment, String message, List<ImageItem> items) {
        fragment.startChatWithSelected(message, items);
    }

    /**
     * Browsing entry: sets the source to TYPE_3 and whether the bottom action bar may appear.
     */
    public static AttentionMemberFragment newInstance(boolean isShowBottom) {
        AttentionMemberFragment fragment = new AttentionMemberFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(FromConstants.EXTRA_FROM, FromConstants.TYPE_3);
        bundle.putBoolean("isShowBottom", isShowBottom);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only the "kw" key is set, so EXTRA_FROM is missing and onAttach's getInt yields mode 0.
     */
    public static AttentionMemberFragment newInstanceWithKeyword(String keyword) {
        AttentionMemberFragment fragment = new AttentionMemberFragment();
        Bundle bundle = new Bundle();
        bundle.putString("kw", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs before onCreateView, so all collaborators and argument-derived state exist by the time
     * views and the adapter are built.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = getActivity();
        loaderManager = getLoaderManager();
        contactsManager = ContactManager.getInstance(activity);
        pinyinHelper = new AttentionManager(activity);
        persons = new ArrayList<>();
        imageLoader = ImageLoader2.getInstance();
        // Prepares ChatContactsUtil before getSelectedPersons and setSelectedPersons are called on
        // it below.
        ChatContactsUtil.prepare();
        Bundle b = getArguments();
        if (b != null) {
            showBottom = b.getBoolean("isShowBottom", false);
            ArrayList<ContactPersonInfo> selectedItems = b.getParcelableArrayList("selectedItems");
            if (selectedItems != null) {
                // Removing the key means a later re-attach with the same arguments does not load
                // the same picks again.
                b.remove("selectedItems");
                selectedPersons = selectedItems;
            }
            // Picks left in ChatContactsUtil are appended to the list from the arguments, so both
            // sources end up selected; a uid present in both appears twice.
            ArrayList<ContactPersonInfo> chatContacts = ChatContactsUtil.getSelectedPersons();
            if (chatContacts != null) {
                selectedPersons.addAll(chatContacts);
            }
            ChatContactsUtil.setSelectedPersons(selectedPersons);
            mode = b.getInt(FromConstants.EXTRA_FROM);
            if (choiceModel && selectedItems == null) {
            }

            // Without the "isfollower" extra this falls back to 1, the field default, so a Bundle
            // missing the key keeps the follower list.
            followerType = b.getInt("isfollower", 1);
            isAddMember = b.getBoolean("isAddMember", false);
            uiFlag = b.getInt("ui_flag");
            // Replaces the empty default; when the key is missing this becomes null, which is why
            // every later use checks excludedPersons for null.
            excludedPersons = b.getParcelableArrayList("list_person");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The search bar and department item are inflated on their own because they are not part
        // of the root layout; they must exist before initViews, which configures deptItemView.
        searchBar = inflater.inflate(com.elnoren.mobile.wenhuatongchuan.R.layout.search_bar_normal, null);
        deptItemView = (DeptItemView) inflater.inflate(com.elnoren.mobile.wenhuatongchuan.R.layout.item_contacts_dept, null);
        View rootView = inflater.inflate(com.elnoren.mobile.wenhuatongchuan.R.layout.activity_myfriends, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is built here rather than in onCreateView because it needs getActivity() and
        // the state gathered in onAttach.
        adapter = new FriendListAdapter(getActivity());
        adapter.setOnItemActionListener(this);
        adapter.setSelectable(choiceModel);
        // The adapter gets the excluded list, not the displayed persons; the displayed persons
        // reach the list through listView.setListPerson.
        adapter.setPersonList(excludedPersons);
        adapter.setSelectedPersons(selectedPersons);
        adapter.setMode(mode);
        adapter.setReadOnly(false);
        adapter.setShowDelete(true);
        adapter.setAttentionManager(pinyinHelper);
        // Only TYPE_8 unlocks selection and shares the department pick list with the adapter;
        // every other mode locks it.
        if (mode == FromConstants.TYPE_8) {
            adapter.setSelectionLocked(false);
            adapter.setSelectedDepartments(selectedDepartments);
        } else {
            adapter.setSelectionLocked(true);
        }
        adapter.setShowPersonHeader(false);
        noDataTipView.hideArrow();
        // Outside a search-driven screen the list gets pull-to-refresh, starts with the refreshing
        // indicator shown, and uses the follow or follower empty text; in a search-driven screen
        // the tip reads as "no matching results" and the title bar is hidden.
        if (!choiceEnabled) {
            listView.setOnRefreshListener(new RefreshDialogListener2(this));
            listView.setRefreshing();
            showEmptyTip();
        } else {
            noDataTipView.setTipText("抱歉，没有找到相应结果");
            titleBar.setVisibility(View.GONE);
        }
        searchBar.setOnClickListener(this);
        if (!choiceModel) {
            // Outside choice mode the right button becomes the menu button; the followers list and
            // modes TYPE_26 and TYPE_6 have no menu, so it is hidden there.
            rightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.gartetor.bookstore.R.drawable.home_menu_left, 0);
            if (followerType == 0 || mode == FromConstants.TYPE_26 || mode == FromConstants.TYPE_6) {
                rightButton.setVisibility(View.GONE);
            }
        }
        if (uiFlag == 11) {
            titleBar.setVisibility(View.GONE);
            countLayout.setVisibility(View.VISIBLE);
        } else {
            countLayout.setVisibility(View.GONE);
            // The tappable search bar header is only added for the follow list when not already in
            // a search-driven screen.
            if (!choiceEnabled && followerType == 1) {
                listView.addHeaderView(searchBar);
            }
        }
        // Plain list only when neither choice mode nor TYPE_6 is active; both of those use
        // selection rows.
        listView.setListMode(!choiceModel && mode != FromConstants.TYPE_6 ? ListMode.NORMAL : ListMode.SELECT);
        listView.setGroupByLetter(false);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(this);
        // Sets the confirm button from any preselected persons before loadData runs, so "确定(n)" is
        // correct even before the list loads.
        updateConfirmButton();
        // Must come after setAdapter, since refreshDepartments writes departments into the adapter
        // and refreshes the list.
        loadData();
    }

    /**
     * Asks ContactManager to fetch the person groups again.
     */
    final void refreshGroups() {
        contactsManager.fetchGroups(new EmptyTaskCallback2(this));
    }

    /**
     * Picks the empty-list prompt by list kind: follow someone for the follow list, attract
     * followers otherwise.
     */
    protected void showEmptyTip() {
        if (followerType == 1) {
            noDataTipView.setTipText("快去关注别人吧");
        } else {
            noDataTipView.setTipText("快去发挥人格魅力让别人关注你吧");
        }
    }

    /**
     * 初始化控件
     */
    public void initViews(View rootView) {
        // Looks up and wires every view that later code uses; all of these fields must be set
        // before onActivityCreated.
        leftButton = (Button) rootView.findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);

        selectAllBox = (CheckBox) rootView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.btnAllSel);
        // When a SearchSubmitActivity hosts a picker, its submit button stands in for rightButton,
        // so confirm-button text and clickability updates go to the host's button.
        if (choiceModel && getActivity() instanceof SearchSubmitActivity) {
            rightButton = ((SearchSubmitActivity) getActivity()).getSubmitButton();
        } else {
            rightButton = (Button) rootView.findViewById(com.gartetor.core.R.id.btnRight);
        }
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);

        rightButton2 = (Button) rootView.findViewById(com.gartetor.core.R.id.btnRight2);
        rightButton2.setVisibility(View.GONE);
        rightButton2.setOnClickListener(this);

        titleView = (TextView) rootView.findViewById(io.vov.vitamio.R.id.tvTitle);
        listView = (ContactsPersonList) rootView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.lv_myfriends);
        LetterBar letterBar = (LetterBar) rootView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.vg_letter_bar);
        listView.setLetterBar(letterBar);
        loadingView = rootView.findViewById(io.vov.vitamio.R.id.pbWait);
        noDataTipView = (NoDataTipView) rootView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.vg_no_list_tip);
        // getTitleText depends on followerType, already read in onAttach.
        titleView.setText(getTitleText());
        loadingView.setVisibility(View.GONE);
        titleBar = rootView.findViewById(com.gartetor.core.R.id.viewTitleBar);
        countLayout = (LinearLayout) rootView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.ll_layout_count);
        countLayout.setVisibility(View.GONE);
        countText = (TextView) rootView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tv_count_flag);
        bottomBar = rootView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.llbottom);
        bottomBar.setVisibility(View.GONE);
        bottomLine = rootView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.viewline);
        moveText = (TextView) rootView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvMove);
        // Adding members relabels the bottom bar's move action as "添加".
        if (isAddMember) {
            moveText.setText("添加");
        }
        bottomBar.setOnClickListener(this);
        deleteText = (TextView) rootView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvDel);
        // The bottom action bar only appears for mode 0 with isShowBottom, and it then replaces
        // the right button; isAddMember can make the right button visible again further down.
        if (showBottom && mode == 0) {
            bottomBar.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.GONE);
        }
        if (choiceModel) {
            rightButton2.setVisibility(View.GONE);
            rightButton2.setText("完成");
        }
        if (isAddMember) {
            rightButton.setVisibility(View.VISIBLE);
        }
        deptItemView.updateButtonsVisibility(false, false, false);
        deptItemView.setOnClickListener(this);
        // The select-all box only exists for picking from the follow list; it starts checked,
        // which in this code means nothing has been bulk-selected yet (see toggleSelectAll).
        if (choiceModel && followerType == 1) {
            selectAllBox.setVisibility(View.VISIBLE);
            selectAllBox.setOnClickListener(this);
            setSelectAllState(true);
        }
        // Tapping the title opens the sort and ranking menu.
        titleView.setOnClickListener(new SortMenuClickListener(this));
        // The bottom bar starts in its enabled colours when persons were preselected.
        if (selectedPersons == null || selectedPersons.size() == 0) {
            updateBottomBar(false);
        } else {
            updateBottomBar(true);
        }
    }

    /**
     * Switches the bottom bar between enabled colours (blue background, white text) and disabled
     * colours; it changes only colours, not clickability.
     */
    private void updateBottomBar(boolean isEnable) {
        if (isEnable) {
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
    public void onStart() {
        super.onStart();
        // Registers for ContactsChangedEvent and ContactListEvent only while started; onStop
        // unregisters, so events sent while stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A signed-out user always sees the no-data tip.
        if (!SessionManager.getInstance(activity).isLoggedIn()) {
            noDataTipView.setVisibility(View.VISIBLE);
        }
        // Redraws rows so checkboxes follow the current state of selectedPersons; the check for
        // null skips a resume that happens before onActivityCreated.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A contacts-changed event rebuilds groups and persons; it runs in the posting thread, since
     * no thread mode is given.
     */
    @Subscribe
    public void onPersonGroupRefresh(ContactsChangedEvent event) {
        refreshDepartments();
    }

    /**
     * Turns each cached PersonGroup into a deletable department row whose id is the group's
     * numeric id as a string; openModifyGroup later parses that id back with Integer.parseInt.
     */
    private void refreshDepartments() {
        departments.clear();
        for (PersonGroup group : ContactManager.copyGroups()) {
            ContactsDepartmentInfo info = new ContactsDepartmentInfo();
            info.setId(group.getId() + "");
            info.setName(group.getName());
            info.setCanDel(true);
            info.setUsercount(group.getCnt());
            departments.add(info);
        }
        adapter.setDepartments(departments);
        listView.refreshList();
        // The tip is hidden as soon as either persons or groups exist; refreshList, called next,
        // decides this again once persons are reloaded.
        if (!persons.isEmpty() || !departments.isEmpty()) {
            noDataTipView.setVisibility(View.GONE);
        } else {
            noDataTipView.setVisibility(View.VISIBLE);
        }
        refreshList();
        updateTitle(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a stand-alone department entry titled with the special-focus string and the given
     * member count, and shows it in deptItemView.
     */
    private void showFocusDepartment(int userCount) {
        ContactsDepartmentInfo departmentInfo = new ContactsDepartmentInfo();
        departmentInfo.setName(getString(com.elnoren.mobile.wenhuatongchuan.R.string.pcenter_contents_SpecialFocus));
        departmentInfo.setUsercount(userCount);
        deptItemView.setDepartmentInfo(departmentInfo);
        deptItemView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns 0 while deptItemView has no department info, so the first toggleTop starts from 0.
     */
    private int getDepartmentUserCount() {
        ContactsDepartmentInfo departmentInfo = deptItemView.getDepartmentInfo();
        if (departmentInfo != null) {
            return departmentInfo.getUsercount();
        }

        return 0;
    }

    /**
     * Only acts in choice mode; on a search-driven screen the count goes to notifyCount, otherwise
     * it goes to the confirm button.
     */
    private void updateConfirmButton() {
        // The loop only counts, so total ends equal to selectedPersons.size().
        int total = 0;
        if (null != selectedPersons && choiceModel) {
            for (@SuppressWarnings("unused")
            ContactPersonInfo person : selectedPersons) {
                total++;
            }
            if (choiceEnabled) {
                notifyCount(total);
            } else {
                // With no picks the button reads "确定", greys out and stops responding to taps;
                // with 3 picks it reads "确定(3)", turns blue and responds again.
                if (total == 0) {
                    rightButton.setText("确定");
                    rightButton.setClickable(false);
                    rightButton.setTextColor(getResources().getColor(com.gartetor.core.R.color.normal_gray));
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("确定(").append(total).append(")");
                    rightButton.setText(sb.toString());
                    rightButton.setClickable(true);
                    rightButton.setTextColor(getResources().getColor(io.vov.vitamio.R.color.normal_blue));
                }
            }
        }
    }

    /**
     * Does nothing for an empty or null keyword, so the list keeps its last contents; otherwise it
     * rebuilds persons from the cached contacts of the current list kind and shows the tip when
     * nothing matches.
     */
    protected void filterLocalList() {
        if (!TextUtils.isEmpty(keyword)) {
            persons.clear();
            for (ContactPersonInfo person : contactsManager.getContacts(followerType)) {
                if (matchesKeyword(person, keyword)) {
                    persons.add(person);
                }
            }
            listView.setListPerson(persons);
            listView.refreshList();
            if (persons.isEmpty()) {
                noDataTipView.setVisibility(View.VISIBLE);
            } else {
                noDataTipView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A person matches if the keyword appears in the name, full pinyin, short pinyin, phone or
     * email.
     */
    protected boolean matchesKeyword(ContactPersonInfo person, String keyword) {
        return containsKeyword(person.getName(), keyword)
                || containsKeyword(person.getFullpinyin(), keyword)
                || containsKeyword(person.getSimplepinyin(), keyword)
                || containsKeyword(person.getPhone(), keyword)
                || containsKeyword(person.getEmail(), keyword);
    }

    /**
     * Spaces are stripped only from the field, and the test is case-sensitive: a name "Li Lei"
     * matches the keyword "LiLei", but the keyword "Li Lei" matches nothing because the stripped
     * field no longer contains that space.
     */
    private boolean containsKeyword(String sourceStr, String keyword) {
        return !TextUtils.isEmpty(sourceStr) && sourceStr.replaceAll(" ", "").contains(keyword);
    }

    /**
     * On a search-driven screen this only filters locally; without a network it ends the refresh
     * animation and shows a toast; otherwise it requests persons from ContactManager with a
     * ShowLoadingTask callback.
     */
    protected void loadRemotePersons() {

        if (choiceEnabled) {
            filterLocalList();
        } else if (!HttpUtils2.isNetworkConnected(getActivity())) {
            listView.onRefreshComplete();
            ToastUtils.showText(activity, "亲，请检查你的网络连接…");
        } else {
            ShowLoadingTask task = new ShowLoadingTask(this);
            // The follow list calls fetchFriends once after pendingRefresh was set and getFriends
            // otherwise, then clears the flag so later calls use getFriends; the followers list
            // always calls fetchContacts.
            if (followerType == 1) {
                //获取好友
                if (pendingRefresh) {
                    contactsManager.fetchFriends(task);
                } else {
                    contactsManager.getFriends(task);
                }
                pendingRefresh = false;
            } else {
                contactsManager.fetchContacts(task, true);
            }
        }
    }

    /**
     * One-shot flag read and cleared by loadRemotePersons.
     */
    boolean pendingRefresh = false;

    /**
     * Full reload entry used at start-up and on ContactListEvent; the network check here blocks
     * even the rebuild from cached groups when offline.
     */
    protected void loadData() {
        if (choiceEnabled) {
            filterLocalList();
        } else if (!HttpUtils2.isNetworkConnected(getActivity())) {
            listView.onRefreshComplete();
            ToastUtils.showText(activity, "亲，请检查你的网络连接…");
        } else {
            refreshDepartments();
        }
    }

    /**
     * Uses cached contacts when there are any or when fetched is true; otherwise it goes to
     * loadRemotePersons and leaves the rest of the pipeline to that request's callback.
     */
    protected void refreshList() {
        persons.clear();
        persons.addAll(contactsManager.getContacts(followerType));
        if (persons.isEmpty() && !fetched) {
            loadRemotePersons();
        } else {
            // The order matters: persons are handed to the pinyin helper and the list, sorted by
            // updateListView, then removeCachedPersons drops people already shown in groups before
            // flower data is requested for those left.
            pinyinHelper.loadPersons(persons, new NotifyAdapterTask2(this));
            listView.setListPerson(persons);
            updateListView();
            // Only the collection (TYPE_3) and note (TYPE_1) lists get the onListRefreshed hook.
            if (mode == FromConstants.TYPE_3 || mode == FromConstants.TYPE_1) {
                // 笔记和收藏列表
                onListRefreshed();
            }
            removeCachedPersons();
            loadFlowerData(persons);
            if (persons.isEmpty() && departments.isEmpty()) {
                noDataTipView.setVisibility(View.VISIBLE);
            } else {
                noDataTipView.setVisibility(View.GONE);
            }

            loadingView.setVisibility(View.GONE);
            updateTitle(false);
        }
    }

    /**
     * Requests flower data only for persons that have none yet, working on a copy so persons keeps
     * its order and contents; for [A with data, B without, C with data] the copy ends as [B], and
     * no request is made when every person already has data.
     */
    protected void loadFlowerData(List<ContactPersonInfo> persons) {
        List<ContactPersonInfo> tmpList = new ArrayList<>(persons);
        for (int i = 0; i < tmpList.size(); i++) {
            if (tmpList.get(i).getUserFlowerData() != null) {
                tmpList.remove(i);
                // Stepping the index back after a removal keeps the element that moved into slot i
                // from being skipped.
                i--;
            }
        }
        if (!tmpList.isEmpty()) {
            flowerDatas.clear();
            FriendFlowerUpdater updater = new FriendFlowerUpdater(activity);
            updater.setPersonUids(tmpList);
            updater.loadFlowers(new AppendListTask(this));
        }
    }

    /**
     * 供子类扩展
     */
    protected void onListRefreshed() {

    }

    /**
     * Routes clicks by comparing the view with the stored widget fields, so a view must be one of
     * those exact instances to be handled.
     */
    @Override
    public void onClick(View view) {
        if (view == searchBar) {
            Intent intent = new Intent(activity, AttentionMemberSearchActivity.class);
            // b is this fragment's own arguments object when it has one, so the keys removed and
            // added here stay changed in this fragment as well.
            Bundle b = getArguments();
            if (b == null) {
                b = new Bundle();
            }
            if (b.containsKey("ContactsDepartmentInfo")) {
                b.remove("ContactsDepartmentInfo");
            }
            b.putInt(FromConstants.EXTRA_FROM2, FromConstants.TYPE_40);
            b.putInt("selCount", (selectedPersons == null) ? 0 : selectedPersons.size());
            b.putParcelableArrayList("list_person", excludedPersons);
            intent.putExtras(b);
            // Started through the hosting activity with REQUEST_SEARCH_MEMBER; onActivityResult
            // treats result code 11 as "picks updated" and RESULT_OK as "finish with this result".
            activity.startActivityForResult(intent, REQUEST_SEARCH_MEMBER);
        } else if (view == rightButton) {
            if (choiceModel) {
                confirmSelection();
            } else {
                if (listView != null) {
                    // Closes any swiped-open row before the group menu pops up.
                    listView.closeOpenedItem();
                }
                showGroupMenu(rightButton);
            }

        } else if (view == leftButton) {
            activity.onBackPressed();
        } else if (view == deptItemView) {
        } else if (view == selectAllBox) {   //全选
            toggleSelectAll();
        } else if (view == rightButton2) {
            activity.onBackPressed();
        } else if (view == bottomBar) {

        }
    }

    /**
     * Relies on CheckBox toggling its checked state before the click listener runs: the box starts
     * checked, a tap unchecks it, and the now-unchecked state means "select everything", after
     * which setSelectAllState(false) leaves it unchecked with the cancel-all label. A second tap
     * checks it again and clears the selection.
     */
    private void toggleSelectAll() {
        if (mode == FromConstants.TYPE_8) {
            if (!selectAllBox.isChecked()) {
                selectedDepartments.clear();
                selectedDepartments.addAll(departments);
                setSelectAllState(false);
            } else {
                selectedDepartments.clear();
                setSelectAllState(true);
            }
            updateDeptConfirmButton();
            adapter.notifyDataSetChanged();
        } else {
            if (!selectAllBox.isChecked()) {
                selectedPersons.clear();

                if (excludedPersons != null) {
                    // Bulk selection skips any person whose uid is in excludedPersons; with no
                    // exclusion list, every listed person is added.
                    for (int j = 0; j < persons.size(); j++) {
                        ContactPersonInfo personInfo1 = persons.get(j);
                        boolean isHas = false;
                        for (ContactPersonInfo personInfo2 : excludedPersons) {
                            if (personInfo1.getUid().equals(personInfo2.getUid())) {
                                isHas = true;
                                break;
                            }
                        }
                        if (!isHas) {
                            selectedPersons.add(personInfo1);
                        }
                    }
                } else {
                    selectedPersons.addAll(persons);
                }
                setSelectAllState(false);

                updateBottomBar(true);
            } else {
                selectedPersons.clear();
                updateBottomBar(false);
                setSelectAllState(true);
            }
            updateConfirmButton();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Creates the group-action popup, hands the popup to its listener so an item choice can act on
     * it, and registers it with WindowTracker after showing it.
     */
    private void showGroupMenu(View view) {
        ChatMenuPopup chatMenuPopup = new ChatMenuPopup();

        PopupWindow popupWindow = chatMenuPopup.createPopup(activity);

        chatMenuPopup.setListener(new ChatItemListener2(this, popupWindow));

        popupWindow.showAsDropDown(view);
        WindowTracker.getInstance().onPopupShown(popupWindow);
    }

    /**
     * The sort popup starts on the current groupType and reports choices through
     * ItemSelectListener; the title switches to its up-arrow form while the popup is open.
     */
    void showSortMenu(View anchor) {
        UnitSortPopup popup = new UnitSortPopup(groupType);
        popup.setOnUnitSelectedListener(new
                ItemSelectListener(this));
        PopupWindow popupWindow = popup.createPopupWindow(activity);
        popupWindow.setOnDismissListener(new PopupDismissListener2(this));
        // On API 24 and later the popup is placed at an absolute y, the anchor's top in the window
        // plus its height plus 1 dp, at x 0; older versions use showAsDropDown with a 1 dp offset,
        // giving the same gap below the anchor.
        if (Build.VERSION.SDK_INT >= 24) {
            int[] positon = new int[2];
            anchor.getLocationInWindow(positon);
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, positon[1] + anchor.getHeight() + DisplayUtils.dp2px(activity, 1));
        } else {
            popupWindow.showAsDropDown(anchor, 0, DisplayUtils.dp2px(activity, 1));
        }
        updateTitle(true);
        WindowTracker.getInstance().onPopupShown(popupWindow);
    }

    /**
     * 0 is the default order, 1 groups by letter and 2 to 6 rank persons by a flower statistic
     * (see updateShowDesc); the adapter header, sort and selected list group are all updated
     * together.
     */
    void onGroupTypeChanged(int groupType) {
        this.groupType = groupType;
        if (adapter != null) {
            adapter.setHeaderMode(this.groupType);
        }
        updateListView();
        // Selects list group 1 when departments are shown and group 0 otherwise.
        if (departments != null && !departments.isEmpty()) {   //重新设置选中的分组
            listView.setSelectedGroup(1);
        } else {
            listView.setSelectedGroup(0);
        }
    }

    /**
     * Sorts whatever list listView currently holds, hides the special-focus row when it is empty,
     * and sets paging: only the followers list in default order can have more data, while every
     * other order has no footer.
     */
    public void updateListView() {
        List<ContactPersonInfo> groupPersons = listView.getList_person();
        if (groupPersons != null) {
            sortAndShow(groupPersons);
        }

        if (groupPersons == null || groupPersons.isEmpty()) {
            deptItemView.setVisibility(View.GONE);
        } else {
            deptItemView.setVisibility(View.VISIBLE);
        }

        if (groupType == 0) {
            if (followerType == 1) {
                listView.setHasMoreData(false);
            } else {
                listView.setHasMoreData(contactsManager.hasMoreContacts());
            }
            listView.onLoadComplete(true, null);
        } else {
            listView.setHasMoreData(false);
            listView.hideFooterView();
        }
    }

    /**
     * Returns an empty title once the activity is destroyed or detached, because getString would
     * then have no resources to read.
     */
    private String getTitleText() {
        if (CommonUtils2.isActivityDestroyed(activity) || getActivity() == null) {
            return "";
        }
        String titleText;
        if (followerType == 1) {
            titleText = getString(com.elnoren.mobile.wenhuatongchuan.R.string.pcenter_message_my_attention);
        } else {
            titleText = getString(com.elnoren.mobile.wenhuatongchuan.R.string.pcenter_message_attention_my);
        }
        return titleText;
    }

    /**
     * In default order the title shows the follow or follower label plus the count from
     * getFriendCount, for example "…(12人)", and the compact count row reads "人员数量(12)" or hides at
     * 0. In the other orders the title is the menu name for groupType, with an up or down arrow
     * chosen by isUp.
     */
    public void updateTitle(boolean isUp) {
        if (groupType == 0) {
            int personCount = contactsManager.getFriendCount();
            if (personCount <= 0) {
                titleView.setText(getTitleText());
            } else {
                titleView.setText(getTitleText() + "(" + (personCount) + "人)");
            }
            if (uiFlag == 11) {
                if (personCount == 0) {
                    countText.setVisibility(View.GONE);
                } else {
                    countText.setText("人员数量(" + personCount + ")");
                }
            }
            // The runnable is posted 50 ms later rather than run now.
            handler.postDelayed(new ClearDrawableRunnable2(this), 50);
            titleView.setCompoundDrawablePadding(DisplayUtils.dp2px(activity, 0));
        } else {
            titleView.setText(ContactMenuIds.menuIdsFull[groupType]);
            titleView.setCompoundDrawablePadding(DisplayUtils.dp2px(activity, 2));
            if (isUp) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.elnoren.mobile.wenhuatongchuan.R.drawable.ic_up, 0);
            } else {
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.elnoren.mobile.wenhuatongchuan.R.drawable.ic_down, 0);
            }
        }
    }

    /**
     * TYPE_4 starts a chat with the picks, TYPE_8 returns the picked groups under
     * "selectedDeptItems", and the remaining modes finish with RESULT_OK and an Intent without
     * extras; with nothing picked, both of the last two do nothing.
     */
    private void confirmSelection() {
        if (mode == FromConstants.TYPE_4) {
            startCreateChat();
        } else if (mode == FromConstants.TYPE_14) {

        } else if (mode == FromConstants.TYPE_8) {
            if (!selectedDepartments.isEmpty()) {
                Intent it = new Intent();
                it.putParcelableArrayListExtra("selectedDeptItems", selectedDepartments);
                getActivity().setResult(Activity.RESULT_OK, it);
                getActivity().finish();
            }
        } else {
            if (!selectedPersons.isEmpty()) {
                Intent it = new Intent();
                getActivity().setResult(Activity.RESULT_OK, it);
                getActivity().finish();
            }
        }
    }

    @Override
    public boolean canGoBack() {
        if (choiceEnabled) {
            return true;
        }
        return super.canGoBack();
    }

    @Override
    public boolean onBackPressed() {
        Intent data = new Intent();
        activity.setResult(11, data);
        if (!CommonUtils2.isActivityDestroyed(activity)) {
            activity.finish();
        }
        return true;
    }

    /**
     * Closes the swiped row, then opens friend validation for the person with the add flag set.
     */
    public void requestAddFriend(ContactPersonInfo person) {
        listView.closeOpenedItem();
        startValidateFriend(person.getUid(), false);
    }

    private void startValidateFriend(String uid, boolean delete) {
        // The delete flag is inverted when passed on, so delete false asks ValidateFriendActivity
        // to add.
        ValidateFriendActivity.startWithId(activity, REQUEST_VALIDATE_FRIEND, uid, !delete);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on request code; only the branches with data or result checks act, and the
        // superclass always gets the result afterwards as well.
        if (requestCode == REQUEST_CODE_EXTRA) {
            if (resultCode == Activity.RESULT_OK) {
                loadRemotePersons();
            }
        } else if (requestCode == REQUEST_VALIDATE_FRIEND) {
            if (resultCode == Activity.RESULT_OK) {
                refreshDepartments();
            }
        } else if (requestCode == REQUEST_CODE_DEFAULT_SELECT) {
            if (resultCode == Activity.RESULT_OK) {
                activity.setResult(Activity.RESULT_OK, new Intent());
                activity.finish();
            }
        } else if (requestCode == REQUEST_CODE_PROFILE) {
            if (resultCode == Activity.RESULT_OK) {
                loadRemotePersons();
            }
        } else if (requestCode == REQUEST_SEARCH_MEMBER) {
            // Result code 11 is the code onBackPressed sets: the picks made on the search screen
            // are read back from ChatContactsUtil, replace selectedPersons and are stored in
            // ChatContactsUtil again before persons reload.
            if (resultCode == 11 && data != null) {
                ArrayList<ContactPersonInfo> chatContacts = ChatContactsUtil.getSelectedPersons();
                if (null != chatContacts) {
                    //更新选中的数据
                    selectedPersons.clear();
                    selectedPersons.addAll(chatContacts);
                    listView.refreshList();
                    ChatContactsUtil.setSelectedPersons(selectedPersons);
                    updateConfirmButton();
                }
                loadRemotePersons();
            } else if (resultCode == Activity.RESULT_OK) {
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        } else if (requestCode == REQUEST_CODE_MOVE_PERSON) {

        } else if (requestCode == REQUEST_CODE_GROUP_MEMBER) {
            // Groups are rebuilt on every return from a group's member list; a RESULT_OK with data
            // is passed on to close this screen, and any other return stores the current picks in
            // ChatContactsUtil again.
            refreshDepartments();
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                } else {
                    ChatContactsUtil.setSelectedPersons(selectedPersons);
                }
            } else {
                ChatContactsUtil.setSelectedPersons(selectedPersons);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Removes from persons everyone whose puid matches a person in the cached group members, so
     * nobody appears both in a group and in the flat list. Each cached entry is consumed by one
     * match, and two null puids count as equal under TextUtils.equals.
     */
    private void removeCachedPersons() {
        List<ContactPersonInfo> cachedPersons = ContactManager.copyGroupPersons();
        if (cachedPersons != null && cachedPersons.size() > 0
                && persons != null && persons.size() > 0) {
            for (int j = 0; j < persons.size(); j++) {
                ContactPersonInfo person = persons.get(j);
                String personPuid = person.getPuid();
                for (int k = 0; k < cachedPersons.size(); k++) {
                    String cachedPuid = cachedPersons.get(k).getPuid();
                    if (TextUtils.equals(personPuid, cachedPuid)) {
                        cachedPersons.remove(k);
                        persons.remove(person);
                        // The index steps back because the list shrank, and the break stops a
                        // single person from being matched twice.
                        j--;
                        break;
                    }
                }
            }
            // The list and the tip are only updated when both lists were non-empty; otherwise
            // nothing changes here.
            listView.setListPerson(persons);
            listView.refreshList();
            if (persons.isEmpty() && departments.isEmpty()) {
                noDataTipView.setVisibility(View.VISIBLE);
            } else {
                noDataTipView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parentView, View view, int groupPosition, int childPosition, long paramLong) {
        Object childData = listView.getExpandableListAdapter().getChild(groupPosition, childPosition);
        listView.closeOpenedItem();
        if (childData instanceof ContactsDepartmentInfo) {
            openDepartment((ContactsDepartmentInfo) childData, (DeptItemView) view);
        } else {
            ContactPersonInfo personInfo = (ContactPersonInfo) childData;
            if (excludedPersons != null && excludedPersons.size() > 0) {
                for (int i = 0; i < excludedPersons.size(); i++) {
                    ContactPersonInfo person = excludedPersons.get(i);
                    if (person.getUid().equals(personInfo.getUid())) {
                        return true;
                    }
                }
            }
            togglePersonSelection(personInfo, (FriendItemView) view);
            if (selectedPersons == null || selectedPersons.size() == 0) {
                updateBottomBar(false);
            } else {
                updateBottomBar(true);
            }
        }
        return true;
    }

    /**
     * Outside TYPE_8, tapping a group opens its member list with this fragment's own argument
     * bundle, in which the keys set here are then kept; TYPE_8 toggles the group's checkbox
     * instead.
     */
    private void openDepartment(ContactsDepartmentInfo departmentInfo, DeptItemView view) {
        if (mode != FromConstants.TYPE_8) {
            Intent intent = new Intent(activity, ContactsListFragment2.class);
            Bundle b = getArguments();
            if (b == null) {
                b = new Bundle();
            }
            if (choiceModel) {
                b.putBoolean("isAddMember", true);
            }
            b.putParcelable("personGroup", contactsManager.findGroup(departmentInfo.getId()));
            b.putBoolean("isShowAll", false);
            b.putParcelableArrayList("list_person", excludedPersons);
            intent.putExtras(b);
            startFragmentForResult(intent, REQUEST_CODE_GROUP_MEMBER);
        } else {
            toggleDeptSelection(departmentInfo, view);
        }
    }

    /**
     * The checkbox is flipped here rather than by the row; unchecking removes the first selected
     * group with the same id, and checking appends without a duplicate check.
     */
    private void toggleDeptSelection(ContactsDepartmentInfo departmentInfo, DeptItemView deptItemView) {
        if (deptItemView.checkBox.isChecked()) {
            deptItemView.checkBox.setChecked(false);
            for (int i = 0; i < selectedDepartments.size(); i++) {
                ContactsDepartmentInfo info = selectedDepartments.get(i);
                if (departmentInfo.getId().equals(info.getId())) {
                    selectedDepartments.remove(i);
                    break;
                }
            }
        } else {
            deptItemView.checkBox.setChecked(true);
            selectedDepartments.add(departmentInfo);
        }
        updateDeptConfirmButton();
    }

    /**
     * Same button states as updateConfirmButton, counted over groups: 2 picked groups read
     * "确定(2)".
     */
    private void updateDeptConfirmButton() {
        int size = selectedDepartments.size();
        if (size == 0) {
            rightButton.setText("确定");
            rightButton.setClickable(false);
            rightButton.setTextColor(getResources().getColor(com.gartetor.core.R.color.normal_gray));
        } else {
            String s = "确定(" + size + ")";
            rightButton.setText(s);
            rightButton.setClickable(true);
            rightButton.setTextColor(getResources().getColor(io.vov.vitamio.R.color.normal_blue));
        }
    }

    /**
     * In choice mode, a person already in friendGroup is left unchanged while adding members;
     * otherwise the checkbox and its drawable flip, and removal matches on uid.
     */
    private void togglePersonSelection(ContactPersonInfo person, FriendItemView friendItemView) {
        if (choiceModel) {     //选人
            if (isAddMember && null != friendGroup && friendGroup.getUsers() != null) {
                for (FriendId uid : friendGroup.getUsers()) {
                    if (person.getUid().equals(uid.getUid())) {
                        return;
                    }
                }
            }
            if (friendItemView.checkBox.isChecked()) {
                friendItemView.checkBox.setChecked(false);
                friendItemView.checkBox.setButtonDrawable(com.elnoren.mobile.wenhuatongchuan.R.drawable.state_unchecked);
                int size = selectedPersons.size();
                for (int i = 0; i < size; i++) {
                    ContactPersonInfo info = selectedPersons.get(i);
                    if (person.getUid().equals(info.getUid())) {
                        selectedPersons.remove(i);
                        break;
                    }
                }
            } else {
                friendItemView.checkBox.setChecked(true);
                friendItemView.checkBox.setButtonDrawable(com.elnoren.mobile.wenhuatongchuan.R.drawable.group_member_checked);
                selectedPersons.add(person);
            }
            updateConfirmButton();
        } else {
            // Outside choice mode a tap opens something that depends on mode: the person's
            // subscription page, their notes, a chat, a forward dialog, or their profile.
            if (mode == FromConstants.TYPE_3) {
                int intRights = 0;
                if (!TextUtils.isEmpty(person.getRights())) {
                    // A non-numeric rights string makes Integer.parseInt throw
                    // NumberFormatException; an empty one counts as 0.
                    intRights = Integer.parseInt(person.getRights());
                }
                // The subscription page opens only when the bit with value 8 is clear; when it is
                // set, the toast is shown instead.
                if ((intRights & 8) == 0) {
                    Intent intent = new Intent(getActivity(), SubscriptionTabFragment.class);
                    intent.putExtra("uid", person.getUid());
                    intent.putExtra("name", person.getName());
                    startFragment(intent);
                } else {
                    ToastUtils.showText(getActivity(), "该好友收藏不公开哦，请查看其他好友的收藏吧");
                }
            } else if (mode == FromConstants.TYPE_1) {
                Intent intent = new Intent(getActivity(), ShareNoteListActivity.class);
                intent.putExtra("title", person.getShowName() + "的笔记");
                intent.putExtra("fuid", person.getUid());
                startActivity(intent);
            } else if (mode == FromConstants.TYPE_5) {
                Intent intent = new Intent(getActivity(), ChattingActivity.class);
                // The chat screen receives this fragment's arguments plus the tapped person, and
                // this screen then closes with RESULT_OK.
                Bundle b = getArguments();
                if (b == null) {
                    b = new Bundle();
                }
                b.putParcelable("personInfo", person);
                intent.putExtras(b);
                startActivity(intent);
                getActivity().setResult(Activity.RESULT_OK, new Intent());
                getActivity().finish();
            } else if (mode == FromConstants.TYPE_6) {
                sendToPerson(person);
            } else {
                openPersonInfo(person);   //点击查看个人信息
            }
        }
    }

    @Override
    public void onDeptSelected(ContactsDepartmentInfo entity) {
        openModifyGroup(entity);
    }

    /**
     * Builds a PersonGroup from the row, parsing its id back to an int, and opens the group editor
     * with it.
     */
    private void openModifyGroup(ContactsDepartmentInfo entity) {
        listView.closeOpenedItem();
        Intent intent = new Intent(activity, ModifyPersonGroupActivity.class);
        PersonGroup personGroup = new PersonGroup();
        personGroup.setId(Integer.parseInt(entity.getId()));
        personGroup.setName(entity.getName());
        personGroup.setCnt(entity.getUsercount());
        intent.putExtra("personGroup", personGroup);
        startActivity(intent);
    }

    @Override
    public void onDeptDeleted(ContactsDepartmentInfo entity) {
        deleteDepartment(entity);
    }

    /**
     * ContactManager asks the user to confirm before deleting the group; DeleteDepartmentCallback
     * receives the removed entry.
     */
    private void deleteDepartment(ContactsDepartmentInfo entity) {
        listView.closeOpenedItem();
        contactsManager.confirmDeleteGroups(activity, entity.getId(), null, new DeleteDepartmentCallback(this, entity));
    }

    @Override
    public void onPersonDeleted(final ContactPersonInfo person) {
    }

    @Override
    public void onPersonMore(ContactPersonInfo entity) {
        // Profile access from the row's more action only exists in the collection and note modes.
        if (mode == FromConstants.TYPE_3 || mode == FromConstants.TYPE_1) {
            // “收藏”和“笔记”模块才有“查看个人信息”
            openPersonInfo(entity);
        }
    }

    /**
     * The profile is started through the activity with REQUEST_CODE_PROFILE; a RESULT_OK there
     * reloads persons in onActivityResult.
     */
    private void openPersonInfo(ContactPersonInfo person) {
        Intent intent = new Intent(getActivity(), com.elnoren.mobile.login.ui.LoginInfoActivity.class);
        intent.putExtra("uid", person.getUid());
        getActivity().startActivityForResult(intent, REQUEST_CODE_PROFILE);
    }

    @Override
    public void onPersonChecked(ContactPersonInfo person, boolean checked) {
        deleteFriend(person);
    }

    /**
     * Deletion is confirmed by ContactManager and identified by both uid and puid.
     */
    private void deleteFriend(ContactPersonInfo person) {
        listView.closeOpenedItem();
        contactsManager.confirmDeleteContact(activity, person.getUid(), person.getPuid(), new LoadingTaskCallback(this));
    }

    @Override
    public void onDeptItemEdit(DeptItemView deptItemView) {

    }

    @Override
    public void onDeptCheck(ContactsDepartmentInfo departmentInfo) {

    }

    @Override
    public void onDeptExit(ContactsDepartmentInfo departmentInfo) {

    }

    /**
     * A contact-list event triggers the same full reload as start-up.
     */
    @Subscribe
    public void updateList(ContactListEvent contactListEvent) {
        loadData();
    }

    @Override
    public void onPersonFriendToggled(ContactPersonInfo person, boolean delete) {
        openValidateFriend(person, delete);
    }

    private void inviteToGroup(ContactPersonInfo person) {
        contactsManager.addPersonsToGroup(person.getName(), person.getId() + "", persons, new AddPersonTaskCallback(this));
    }

    @Override
    public void onPersonInvite(ContactPersonInfo person) {
        listView.closeOpenedItem();
        Intent intent = new Intent(getActivity(), MovePersonToPersonGroupActivity.class);
        ArrayList<ContactPersonInfo> personList = new ArrayList<>();
        personList.add(person);
        intent.putParcelableArrayListExtra("list_person", personList);
        getActivity().startActivityForResult(intent, REQUEST_CODE_MOVE_PERSON);
    }

    /**
     * Without arguments nothing happens. Exactly one attachment shows a send dialog that previews
     * it; none or several show a plain confirm dialog naming the recipient.
     */
    private void sendToPerson(final ContactPersonInfo person) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        List<Attachment> attList = bundle.getParcelableArrayList("attachmentList");
        final String name = person.getName();
        if (attList == null || attList.isEmpty() || attList.size() > 1) {
            CustomerDialog dialog = new CustomerDialog(activity);
            dialog.setMessage("确定转发给：\n\n" + name);
            dialog.setNegativeButton("取消", new DismissDialogListener4(this, dialog));
            dialog.setPositiveButton("确定", new SelectPersonConfirmListener(this, dialog, person));
            dialog.show();
        } else {
            sendDialog = new ShareToChatAddDialog(activity);
            sendDialog.setTitleText("发送给 " + name);
            sendDialog.setAttachment(attList.get(0), false);
            sendDialog.setNegativeButton("取消", new DismissPopupListener(this));
            sendDialog.setPositiveButton("确定", new SortConfirmListener(this, person));
            sendDialog.show();
        }
    }

    /**
     * Creating a chat with the picks and no message is the same path as sending with an empty
     * message and no images.
     */
    final void startCreateChat() {
        startChatWithSelected("", null);
    }

    /**
     * Needs at least one pick, otherwise it only shows a toast. The picks go to
     * CreateChatOrAddMemberActivity in a SelPersonInfo; in TYPE_6 a text body and one image body
     * per readable file are added, and the list is only attached when non-empty.
     */
    void startChatWithSelected(String message, List<ImageItem> items) {
        if (selectedPersons.isEmpty()) {
            ToastUtils.showText(getActivity(), "请选择联系人");
        } else {
            Intent intent = new Intent(activity, CreateChatOrAddMemberActivity.class);
            Bundle args = getArguments();
            if (args == null) {
                args = new Bundle();
            }
            // Removes the picks passed in at start so only the SelPersonInfo copy travels on.
            args.remove("selectedItems");
            SelPersonInfo spi = new SelPersonInfo();
            spi.setStaticPersonData(selectedPersons);
            args.putParcelable("selPersonInfo", spi);
            if (mode == FromConstants.TYPE_6) {
                ArrayList<ChatMessageBody> list = new ArrayList<>();
                if (!TextUtils.isEmpty(message)) {
                    list.add(createTextBody(message));
                }
                if (items != null && !items.isEmpty()) {
                    for (ImageItem item : items) {
                        ChatMessageBody body = createImageBody(item.getImagePath());
                        if (body != null) {
                            list.add(body);
                        }
                    }
                }
                if (!list.isEmpty()) {
                    args.putParcelableArrayList("chatMessageBodyList", list);
                }
            }
            intent.putExtras(args);
            getActivity().startActivityForResult(intent, REQUEST_CODE_DEFAULT_SELECT);
        }
    }

    /**
     * Wraps plain text in a text-type chat body for the message list.
     */
    private ChatMessageBody createTextBody(String txt) {
        ChatMessageBody body = new ChatMessageBody();
        body.setType(EMMessage.Type.TXT);
        EMTextMessageBody mb = new EMTextMessageBody(txt);
        body.setMessageBody(mb);
        return body;
    }

    /**
     * Returns null for an empty path or a path that is not a regular file, which
     * startChatWithSelected skips; valid images are set to be sent as the original image.
     */
    private ChatMessageBody createImageBody(String imgPath) {
        ChatMessageBody body = null;
        if (!TextUtils.isEmpty(imgPath)) {
            File f = new File(imgPath);
            if (f.isFile()) {
                body = new ChatMessageBody();
                body.setType(EMMessage.Type.IMAGE);
                EMImageMessageBody mb2 = new EMImageMessageBody(f);
                mb2.setSendOriginalImage(true);
                body.setMessageBody(mb2);
            }
        }
        return body;
    }

    /**
     * Works on a snapshot of persons so the background task does not see later changes to the
     * list.
     */
    final void loadUserFlowers() {
        if (persons != null) {
            ArrayList<ContactPersonInfo> list = new ArrayList<>(persons);
            new LoadFlowerDataTask(this, list).execute(new Void[0]);
        }
    }

    /**
     * Gives the person the count of the first flower entry with the same uid, iterating a snapshot
     * of flowerDatas so changes to that list during the loop do not affect it.
     */
    final void attachFlowerData(ContactPersonInfo person) {
        ArrayList<FriendFlowerData> copy = new ArrayList<>(flowerDatas);
        for (FriendFlowerData data : copy) {
            if (data != null && data.getUid().equals(person.getUid())) {
                person.setUserFlowerData(data.getCount());
                break;
            }
        }
    }

    protected void openValidateFriend(ContactPersonInfo person, boolean delete) {
        listView.closeOpenedItem();
        ValidateFriendActivity.startWithId(activity, REQUEST_VALIDATE_FRIEND, person.getUid(), !delete);
    }

    /**
     * Flips pinning: a topsign of 0 becomes 1 and raises the special-focus count by one, any other
     * value becomes 0 and lowers it by one.
     */
    protected void toggleTop(ContactPersonInfo person) {
        if (person.getTopsign() == 0) {
            showFocusDepartment(getDepartmentUserCount() + 1);
            person.setTopsign(1);
        } else {
            showFocusDepartment(getDepartmentUserCount() - 1);
            person.setTopsign(0);
        }
        // 刷新列表
        listView.refreshList();
    }

    /**
     * The checked flag and the label move together: checked shows "select all", unchecked shows
     * "cancel all", which matches the inverted reading in toggleSelectAll.
     */
    private void setSelectAllState(boolean selectAll) {
        if (selectAll) {
            selectAllBox.setChecked(true);
            selectAllBox.setText(getString(com.elnoren.mobile.wenhuatongchuan.R.string.grouplist_SelectAll));
        } else {
            selectAllBox.setChecked(false);
            selectAllBox.setText(getString(com.elnoren.mobile.wenhuatongchuan.R.string.grouplist_CancelAll));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Letter grouping leaves the order to the list view; every other order sorts in place with
     * ContactSortComparator2 and numbers the rows via updateDescriptions.
     */
    protected void sortAndShow(List<ContactPersonInfo> groupPersons) {
        if (groupType == 1) {
            listView.setGroupByLetter(true);
            if (groupPersons != null) {
                updateDescriptions(groupPersons);
                listView.setListPerson(groupPersons);
            }
        } else {
            if (groupPersons != null) {
                listView.setGroupByLetter(false);
                Comparator<ContactPersonInfo> comparator = new ContactSortComparator2(this);
                // 使用旧版归并排序
                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
                Collections.sort(groupPersons, comparator);
                updateDescriptions(groupPersons);
                listView.setListPerson(groupPersons);
                if (persons.isEmpty()) {
                    deptItemView.setVisibility(View.GONE);
                } else {
                    deptItemView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Ranks are 1-based: the first person in the list is passed order 1.
     */
    private void updateDescriptions(List<ContactPersonInfo> persons) {
        for (int i = 0; i < persons.size(); i++) {
            ContactPersonInfo person = persons.get(i);
            updateShowDesc(i + 1, person);
        }
    }

    /**
     * Orders 0 and 1 clear the description; ranking orders produce "第N名，" plus a statistic, for
     * example the 3rd person under order 3 with pv 40 shows "第3名，使用量：40", and missing flower data
     * shows 0.
     */
    private void updateShowDesc(int order, ContactPersonInfo person) {
        if (groupType == 0 || groupType == 1) {
            person.setShowDesc(null);
        } else {
            String showDesc = String.format("第%d名，", order);
            UserFlowerData data = person.getUserFlowerData();
            if (groupType == 2) {   //被收藏数
                showDesc += "被收藏量：" + (data == null ? 0 : data.getMySpecialsSubCount());
            } else if (groupType == 3) {
                showDesc += "使用量：" + (data == null ? 0 : data.getPv());
            } else if (groupType == 4) {
                showDesc += "笔记数：" + (data == null ? 0 : data.getNote_topic_count());
            } else if (groupType == 5) {
                showDesc += "收藏数：" + (data == null ? 0 : data.getSubCount());
            } else if (groupType == 6) {   //阅读时长
                showDesc += "阅读时长：" + (data == null ? 0 : formatDuration(data.getReadDuration()));
            }
            person.setShowDesc(showDesc);
        }
    }

    /**
     * Treats the value as minutes: 135 gives "2小时15分钟", 120 gives "2小时", 45 gives "45分钟" and 0
     * gives "0分钟".
     */
    private String formatDuration(int duration) {
        int hour = duration / 60;
        int minute = duration % 60;
        StringBuilder sb = new StringBuilder();
        if (hour > 0) {
            sb.append(hour).append("小时");
            if (minute > 0) {
                sb.append(minute).append("分钟");
            }
        } else {
            sb.append(minute).append("分钟");
        }
        return sb.toString();
    }

    /**
     * The keyword is stored on this fragment too before filtering, so filterLocalList sees the new
     * value at once.
     */
    @Override
    public void setKeyword(String keyword) {
        super.setKeyword(keyword);
        this.keyword = keyword;
        filterLocalList();
    }

    @Override
    public void clearSearch() {
        super.clearSearch();
        confirmSelection();
    }

    /**
     * Opens the group editor with no group set.
     */
    final void openGroupManager() {
        Intent intent = new Intent(activity, ModifyPersonGroupActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Releases the helper created in onAttach before the superclass tears down.
        pinyinHelper.release();
        super.onDestroy();
    }
}
