/*
 * Shows a list of people, either those the user follows (followerType 1) or other contacts, in an
 * expandable list. It loads them from the ContactManager cache, falls back to the network when the
 * cache is empty, and then adds attention and flower data to the rows. The Bundle arguments read
 * in onAttach set the listMode, whether rows can be selected, and which people are excluded;
 * initViews and onActivityCreated then wire the views and the adapter, and finish with reloadList.
 * The selection lives in selectedPersons, which is handed to the adapter and republished to
 * ChatContactsUtil around the search and department screens. Depending on listMode, a row click
 * toggles selection, opens another screen or forwards an attachment, and sort modes chosen from
 * the title popup re-sort and rank the rows.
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
import com.elnoren.mobile.contacts.event.ContactListEvent;
import com.elnoren.mobile.contacts.event.ContactsChangedEvent;
import com.elnoren.mobile.contacts.cache.AttentionManager;
import com.elnoren.mobile.contacts.widget.ChatMenuPopup;
import com.elnoren.mobile.contacts.widget.ContactsPersonList;
import com.elnoren.mobile.contacts.widget.DeptItemView;
import com.elnoren.mobile.contacts.widget.FriendItemView;
import com.elnoren.mobile.contacts.widget.LetterBar;
import com.elnoren.mobile.contacts.widget.NoDataTipView;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.note.ui.ShareNoteListActivity;
import com.elnoren.mobile.resource.flower.FriendFlowerData;
import com.elnoren.mobile.resource.flower.UserFlowerData;
import com.elnoren.mobile.resource.ui.SubscriptionTabFragment;
import com.elnoren.mobile.search.history.SearchSubmitActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.widget.ShareToChatAddDialog;
import com.gartetor.common.ImageItem;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.ListType;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PersonListFragment extends SearchableFragment implements View.OnClickListener,
        ExpandableListView.OnChildClickListener, ContactListAdapter.OnItemActionListener {

    private static final int REQUEST_VALIDATE_FRIEND = 0xFE13;
    private static final int REQUEST_SEARCH_MEMBER = 0xFE15;
    public static final int CODE_996 = 0X3E4;
    protected static final int MODE_SIMPLE = 3;
    public static final int REQUEST_SELECT_PERSON = 0xFE12;
    public static final int REQUEST_CREATE_CHAT = 5;
    public static final int CODE_998 = 0X3E6;
    public static final int CODE_999 = 0X3E7;
    public static final int REQUEST_SELECT_DEPT = 1000;
    public static final int REQUEST_MOVE_PERSON = 1001;
    protected static final int MODE_SHARE_NOTE = 4;
    protected static final int MODE_CHAT_FORWARD = 6;
    protected static final int MODE_SPECIAL_FOCUS = 8;
    protected static final int CODE_1003 = 1003;
    public static final int REQUEST_SORT_MODE = 1004;
    public static final int REQUEST_MOVE_PERSON_ALT = 1001;
    /**
     * Request code used by openPersonInfo; onActivityResult reloads from the network when that
     * screen returns RESULT_OK.
     */
    private static int requestLoginInfo = 66;
    public static int CODE_2046 = 0x7fe;

    public TextView countTextView;
    private ContactManager contactsDataManager;
    private AttentionManager personDataCache;

    /**
     * Taken from the FromConstants.EXTRA_FROM argument; it picks what a row click, the confirm
     * button and the select-all box do.
     */
    protected int listMode;
    private View titleBarView;
    private View bottomBarView;
    private TextView moveTextView;
    private TextView deleteTextView;
    private View bottomLineView;
    ShareToChatAddDialog attachmentDialog;

    /**
     * 标题栏左边按钮
     */
    public Button leftButton;
    /**
     * 标题栏右边按钮
     */
    public Button rightButton;
    public Button rightButton2;
    public TextView titleTextView;
    public CheckBox selectAllCheckBox;
    private LinearLayout countLayout;
    protected ContactsPersonList contactsPersonList;
    /**
     * Read from the "isShowBottom" argument; the bottom bar is shown only when this is true and
     * listMode is 0.
     */
    private boolean isShowBottom = false;
    /**
     * Read from the "isAddMember" argument. It relabels the move text, keeps the right button
     * visible, and blocks selection of people already in friendGroup.
     */
    private boolean isAddMember = false;

    protected LoaderManager loaderManager;
    protected View searchBarView;
    private FriendGroup friendGroup = null;

    /**
     * 为 true 时本地列表为空也不从网络加载
     */
    protected boolean isSearchMode = false;
    /**
     * Read from the "isfollower" argument, default 1. With 1 the list loads through the friends
     * calls and gets the search header and the select-all box; any other value loads contacts with
     * paging.
     */
    private int followerType = 1;
    /**
     * Consumed once by loadFromNetwork: when true the friends list is fetched with fetchFriends
     * instead of getFriends, and then the flag is reset.
     */
    boolean needReloadFromNetwork = false;

    /**
     * The current selection. The same instance is given to the adapter and to ChatContactsUtil, so
     * code here changes it in place rather than replacing it.
     */
    ArrayList<ContactPersonInfo> selectedPersons = new ArrayList<ContactPersonInfo>();
    /**
     * People from the "list_person" argument, matched by uid. A click on one of them is swallowed,
     * and select-all leaves them out.
     */
    private ArrayList<ContactPersonInfo> excludedPersons = new ArrayList<ContactPersonInfo>();
    /**
     * Flower records that bindFlowerData matches against people by uid; loadFlowerData clears this
     * list before each new flower request.
     */
    List<FriendFlowerData> userFlowerList = new ArrayList<FriendFlowerData>();

    protected FriendListAdapter contactsAdapter;
    protected View progressView;
    protected NoDataTipView noDataTipView;
    /**
     * 列表中显示的人员
     */
    protected List<ContactPersonInfo> personList;

    /**
     * 0 is the default order, 1 groups rows by initial letter, and 2 to 6 rank rows by one flower
     * statistic (see setShowDesc). Values other than 0 also index ContactMenuIds.menuIdsFull in
     * updateTitle.
     */
    protected int sortMode = 0;
    /**
     * Created in a field initializer, so it posts to the looper of the thread that constructs the
     * fragment; updateTitle uses it for a delayed runnable.
     */
    private Handler handler = new Handler();
    /**
     * Read from the "ui_flag" argument; 11 hides the title bar and the count layout, and makes
     * updateTitle fill in countTextView.
     */
    private int uiFlag = 0;

    /**
     * Factory for the mode whose row clicks open a person's favourites: it sets EXTRA_FROM to
     * TYPE_3 and records whether the screen adds members.
     */
    public static PersonListFragment newInstance(boolean isAddMember) {
        PersonListFragment contactListFragment = new PersonListFragment();
        Bundle args = new Bundle();
        args.putInt(FromConstants.EXTRA_FROM, FromConstants.TYPE_3);
        args.putBoolean("isAddMember", isAddMember);
        contactListFragment.setArguments(args);
        return contactListFragment;
    }

    /**
     * Factory that stores only the keyword under "kw"; with no EXTRA_FROM argument, listMode reads
     * as 0 in onAttach.
     */
    public static PersonListFragment newInstance(String keyword) {
        PersonListFragment contactListFragment = new PersonListFragment();
        Bundle args = new Bundle();
        args.putString("kw", keyword);
        contactListFragment.setArguments(args);
        return contactListFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Managers and the person list are created here, before initViews and onActivityCreated
        // use them, so onAttach must run first.
        loaderManager = getLoaderManager();
        contactsDataManager = ContactManager.getInstance(activity);
        personDataCache = new AttentionManager(activity);
        personList = new ArrayList<ContactPersonInfo>();
        // Shared selection state is read first, then reset before it is rebuilt from the arguments below.
        ArrayList<ContactPersonInfo> sharedSelected = ChatContactsUtil.getSelectedPersons();
        // The shared list is copied before ChatContactsUtil.clear(), so this fragment keeps its
        // own list of the entries that were read.
        if (sharedSelected != null) {
            sharedSelected = new ArrayList<ContactPersonInfo>(sharedSelected);
        }
        ChatContactsUtil.clear();
        Bundle args = this.getArguments();
        // Without arguments the shared selection stays cleared and the fields keep their defaults.
        if (args != null) {
            isShowBottom = args.getBoolean("isShowBottom", false);
            ArrayList<ContactPersonInfo> temp = args.getParcelableArrayList("selectedItems");
            if (temp != null) {
                // The key is removed once consumed, so later code that passes this same arguments
                // Bundle on to other screens does not carry the stale list.
                args.remove("selectedItems");
                selectedPersons = temp;
            }
            // The final selection is the "selectedItems" argument, or an empty list, followed by
            // whatever was in the shared selection. For example, two passed-in people plus one
            // shared person gives three entries, which are then republished.
            ArrayList<ContactPersonInfo> tempSelected = sharedSelected;
            if (tempSelected != null) {
                selectedPersons.addAll(tempSelected);
            }
            ChatContactsUtil.setSelectedPersons(selectedPersons);
            listMode = args.getInt(FromConstants.EXTRA_FROM);
            if (choiceModel && temp == null) {
            }
            followerType = args.getInt("isfollower", 1);
            isAddMember = args.getBoolean("isAddMember", false);
            uiFlag = args.getInt("ui_flag");
            // May be null when the argument is absent; the code that reads this field checks for
            // null before using it.
            excludedPersons = args.getParcelableArrayList("list_person");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The search bar is inflated on its own, not inside the content view, because
        // onActivityCreated adds it as a list header only in some modes.
        searchBarView = inflater.inflate(R.layout.search_bar_normal, null);
        View contentView = inflater.inflate(R.layout.activity_myfriends, null);
        initViews(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        contactsAdapter = new FriendListAdapter(getActivity());
        contactsAdapter.setOnItemActionListener(this);
        contactsAdapter.setSelectable(choiceModel);
        contactsAdapter.setPersonList(excludedPersons);
        contactsAdapter.setSelectedPersons(selectedPersons);
        contactsAdapter.setMode(listMode);
        contactsAdapter.setShowDeptHeader(false);
        contactsAdapter.setShowPersonHeader(true);
        contactsAdapter.setShowDelete(true);
        contactsAdapter.setAttentionManager(personDataCache);

        // Selection is switched off in the adapter for TYPE_8, even in choice mode; in that mode
        // clicks only toggle checkboxes and reset the confirm button.
        if (listMode == FromConstants.TYPE_8) {
            contactsAdapter.setSelectable(false);
        } else {
            contactsAdapter.setSelectable(choiceModel);
        }


        noDataTipView.hideArrow();

        // Outside search-choice mode the list gets pull-to-refresh and the follow tip. In
        // search-choice mode it shows a "no results" tip and hides the title bar, because the
        // hosting search screen supplies its own header.
        if (!choiceEnabled) {
            contactsPersonList.setOnRefreshListener(new RefreshCallback(this));
            contactsPersonList.startRefresh();
            showEmptyTip();
        } else {
            noDataTipView.setTipText("抱歉，没有找到相应结果");
            titleBarView.setVisibility(View.GONE);
        }

        searchBarView.setOnClickListener(this);
        if (!choiceModel) {
            rightButton.setCompoundDrawablesWithIntrinsicBounds(com.gartetor.bookstore.R.drawable.home_menu_left, 0, 0, 0);
            // The menu button is hidden when the list does not show followed people (followerType
            // 0) and in the TYPE_26 and TYPE_6 modes.
            if (followerType == 0 || listMode == FromConstants.TYPE_26 || listMode == FromConstants.TYPE_6) {
                rightButton.setVisibility(View.GONE);
            }
        }
        if (uiFlag == 11) {
            titleBarView.setVisibility(View.GONE);
            countLayout.setVisibility(View.GONE);
        } else {
            countLayout.setVisibility(View.GONE);
            // The clickable search header is added only for the followed-people list when this is
            // not already a search.
            if (!choiceEnabled && followerType == 1) {
                contactsPersonList.addHeaderView(searchBarView);
            }
        }

        // TYPE_6 gets the selectable list style even without choice mode, since its row clicks
        // forward an attachment to one person.
        contactsPersonList.setListType(choiceModel || listMode == FromConstants.TYPE_6 ? ListType.SELECT : ListType.NORMAL);
        contactsPersonList.setGroupByLetter(false);
        contactsPersonList.setAdapter(contactsAdapter);
        contactsPersonList.setOnChildClickListener(this);
        // The count is refreshed before the data load, so the confirm button starts as a plain,
        // unclickable "确定" when the selection is empty.
        updateSelectedCount();
        reloadList();
    }

    private void loadPersonGroups() {
        contactsDataManager.fetchGroups(new EmptyTaskCallback(this));
    }

    protected void showEmptyTip() {
        // Tip text depends on the list: with followerType 1 it asks the user to follow others;
        // otherwise it asks the user to attract followers.
        if (followerType == 1) {
            noDataTipView.setTipText("快去关注别人吧");
        } else {
            noDataTipView.setTipText("快去发挥人格魅力让别人关注你吧");
        }
    }

    public void initViews(View rootView) {
        leftButton = (Button)rootView.findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
        selectAllCheckBox = (CheckBox)rootView.findViewById(R.id.btnAllSel);
        // In choice mode inside SearchSubmitActivity, the activity's submit button acts as this
        // fragment's right button, so confirm clicks come back to onClick here.
        if (choiceModel && getActivity() instanceof SearchSubmitActivity) {
            rightButton = ((SearchSubmitActivity)getActivity()).getSubmitButton();
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton = (Button)rootView.findViewById(com.gartetor.core.R.id.btnRight);
            rightButton.setVisibility(View.VISIBLE);
        }
        rightButton.setOnClickListener(this);
        rightButton2 = (Button)rootView.findViewById(com.gartetor.core.R.id.btnRight2);
        rightButton2.setVisibility(View.GONE);
        rightButton2.setOnClickListener(this);

        titleTextView = (TextView)rootView.findViewById(io.vov.vitamio.R.id.tvTitle);
        contactsPersonList = (ContactsPersonList)rootView.findViewById(R.id.lv_myfriends);
        LetterBar letterBar = (LetterBar)rootView.findViewById(R.id.vg_letter_bar);
        contactsPersonList.setLetterBar(letterBar);

        progressView = rootView.findViewById(io.vov.vitamio.R.id.pbWait);
        noDataTipView = (NoDataTipView)rootView.findViewById(R.id.vg_no_list_tip);

        titleTextView.setText(getTitleText());

        progressView.setVisibility(View.GONE);

        titleBarView = rootView.findViewById(com.gartetor.core.R.id.viewTitleBar);
        countLayout = (LinearLayout)rootView.findViewById(R.id.ll_layout_count);
        countLayout.setVisibility(View.GONE);
        countTextView = (TextView)rootView.findViewById(R.id.tv_count_flag);

        bottomBarView = rootView.findViewById(R.id.llbottom);
        bottomBarView.setVisibility(View.GONE);
        bottomLineView = rootView.findViewById(R.id.viewline);
        moveTextView = (TextView)rootView.findViewById(R.id.tvMove);
        if (isAddMember) {
            moveTextView.setText("添加");
        }
        bottomBarView.setOnClickListener(this);
        deleteTextView = (TextView)rootView.findViewById(R.id.tvDel);
        // The move/delete bar shows only when requested and listMode is 0, and it then replaces
        // the right button.
        if (isShowBottom && listMode == 0) {
            bottomBarView.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.GONE);
        } else {
            bottomBarView.setVisibility(View.GONE);
        }

        if (choiceModel) {
            rightButton2.setVisibility(View.GONE);
            rightButton2.setText("完成");
        }
        if (isAddMember) {
            rightButton.setVisibility(View.VISIBLE);
        }
        // The select-all box starts in its "select all" state; see setSelectAllState for how its
        // checked flag maps to the label.
        if (choiceModel && followerType == 1) {
            selectAllCheckBox.setVisibility(View.VISIBLE);
            selectAllCheckBox.setOnClickListener(this);
            setSelectAllState(true);
        }
        // Tapping the title opens the sort options through SortOptionClickListener.
        titleTextView.setOnClickListener(new SortOptionClickListener(this));
        // The bottom bar starts highlighted only if a selection was passed in through onAttach.
        if (selectedPersons == null || selectedPersons.size() == 0) {
            updateBottomBar(false);
        } else {
            updateBottomBar(true);
        }
    }

    /**
     * When enabled, the bar gets a blue background with white text and divider; when disabled, a
     * gray background with blue text and the normal line color, so the user can see whether the
     * actions apply to a selection.
     */
    private void updateBottomBar(boolean isEnable) {
        if (isEnable) {
            bottomBarView.setBackgroundColor(getResources().getColor(com.gartetor.core.R.color.bg_blue));
            moveTextView.setTextColor(getResources().getColor(com.gartetor.core.R.color.white));
            deleteTextView.setTextColor(getResources().getColor(com.gartetor.core.R.color.white));
            bottomLineView.setBackgroundColor(getResources().getColor(com.gartetor.core.R.color.white));
        } else {
            bottomBarView.setBackgroundColor(getResources().getColor(com.gartetor.core.R.color.gray_style));
            moveTextView.setTextColor(getResources().getColor(com.gartetor.core.R.color.bg_blue));
            deleteTextView.setTextColor(getResources().getColor(com.gartetor.core.R.color.bg_blue));
            bottomLineView.setBackgroundColor(getResources().getColor(com.gartetor.core.R.color.user_line));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStop, so the ContactListEvent handler (updateList) runs
        // only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        SessionManager sessionManager = SessionManager.getInstance(activity);
        // When logged out only the empty-state tip is forced visible; the list itself is left as
        // it is.
        if (!sessionManager.isLoggedIn()) {
            noDataTipView.setVisibility(View.VISIBLE);
        }
        // Redraws the rows on return, since checkmarks and data may have changed while another
        // screen was in front.
        if (contactsAdapter != null) {
            contactsAdapter.notifyDataSetChanged();
        }
    }


    @Subscribe
    public void onPersonGroupRefresh(ContactsChangedEvent event) {
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void showFocusCount(int count) {
        ContactsDepartmentInfo departmentInfo = new ContactsDepartmentInfo();
        departmentInfo.setName(getString(R.string.pcenter_contents_SpecialFocus));
        departmentInfo.setUsercount(count);
    }

    private void updateSelectedCount() {
        // Does nothing outside choice mode. It counts only selected entries whose getType() is 0:
        // for a selection of types [0, 1, 0] the count is 2, and the button reads "确定(2)" and
        // becomes clickable.
        if (selectedPersons == null || !choiceModel) {
            return;
        }
        int count = 0;
        for (ContactPersonInfo personInfo : selectedPersons) {
            count = personInfo.getType() == 0 ? ++count : count;
        }
        // In search-choice mode the count goes to notifyCount; otherwise it is shown on this
        // fragment's right button.
        if (choiceEnabled) {
            notifyCount(count);
        } else {
            if (count == 0) {
                rightButton.setText("确定");
                rightButton.setClickable(false);
                rightButton.setTextColor(getResources().getColor(com.gartetor.core.R.color.normal_gray));
            } else {
                String title = "确定(" + count + ")";
                rightButton.setText(title);
                rightButton.setClickable(true);
                rightButton.setTextColor(getResources().getColor(io.vov.vitamio.R.color.normal_blue));
            }
        }
    }

    // 过滤本地数据
    protected void filterLocalList() {
        // An empty keyword leaves the list as it is, rather than clearing it or showing everyone.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        personList.clear();
        // Filtering always starts from the cached contacts for the current followerType, not from
        // the list shown now, so narrowing and widening the keyword both work.
        List<ContactPersonInfo> localList = contactsDataManager.getContacts(followerType);
        for (ContactPersonInfo person : localList) {
            if (matchesKeyword(person, keyword)) {
                personList.add(person);
            }
        }
        contactsPersonList.setListPerson(personList);
        contactsPersonList.refreshList();
        if (personList.isEmpty()) {
            noDataTipView.setVisibility(View.VISIBLE);
        } else {
            noDataTipView.setVisibility(View.GONE);
        }
    }

    /**
     * A person matches if the keyword occurs in the name, full pinyin, short pinyin, phone or
     * email.
     */
    protected boolean matchesKeyword(ContactPersonInfo person, String keyword) {
        return containsKeyword(person.getName(), keyword)
            || containsKeyword(person.getFullpinyin(), keyword)
            || containsKeyword(person.getSimplepinyin(), keyword)
            || containsKeyword(person.getPhone(), keyword)
            || containsKeyword(person.getEmail(), keyword);
    }

    private boolean containsKeyword(String text, String keyword) {
        // Spaces are removed from the field but not from the keyword, and the match is
        // case-sensitive. For example, a name "Li Ming" becomes "LiMing", so the keyword "LiM"
        // matches while "li" does not.
        return !TextUtils.isEmpty(text) && text.replaceAll(" ", "").contains(keyword);
    }

    protected void loadFromNetwork() {
        // In search-choice mode there is no network load, only a re-filter of the local cache.
        if (choiceEnabled) {
            filterLocalList();
        } else {
            // When offline the pull-to-refresh spinner is stopped and a toast is shown, so the
            // refresh does not hang.
            if (!HttpUtils2.isNetworkConnected(getActivity())) {
                contactsPersonList.stopRefresh();
                ToastUtils.showToast(activity, "亲，请检查你的网络连接…");
                return;
            }
            // One callback object handles both loading paths; for lists other than followed
            // people, contacts are fetched with the second argument set to true.
            ContactRefreshTask callback = new ContactRefreshTask(this);
            if (followerType == 1) {
                if (needReloadFromNetwork) {
                    contactsDataManager.fetchFriends(callback);
                } else {
                    contactsDataManager.getFriends(callback);
                }
                needReloadFromNetwork = false;
            } else {
                contactsDataManager.fetchContacts(callback, true);
            }
        }
    }

    protected void reloadList() {
        // Like loadFromNetwork, search-choice mode only re-filters locally.
        if (choiceEnabled) {
            filterLocalList();
        } else {
            // When offline even the local cache is not shown: the refresh is stopped and a toast
            // appears.
            if (!HttpUtils2.isNetworkConnected(getActivity())) {
                contactsPersonList.stopRefresh();
                ToastUtils.showToast(activity, "亲，请检查你的网络连接…");
            } else {
                loadLocalList();
                updateTitle(false);
            }
        }
    }

    protected void loadLocalList() {
        personList.clear();
        List<ContactPersonInfo> temp = contactsDataManager.getContacts(followerType);
        personList.addAll(temp);
        // An empty cache starts a network fetch unless isSearchMode is set. The rest of the steps
        // then run through that fetch's callback rather than here.
        if (personList.isEmpty() && !isSearchMode) {
            loadFromNetwork();
        } else {
            AdapterRefreshTask callback = new AdapterRefreshTask(this);
            // Attention data for the listed people is requested asynchronously; AdapterRefreshTask
            // receives the result.
            personDataCache.loadPersons(personList, callback);
            contactsPersonList.setListPerson(personList);
            // Sorts and numbers the rows and sets the list's paging state before people already in
            // ContactManager.copyGroupPersons() are removed.
            refreshListState();
            // The onListLoaded hook is called only in the TYPE_3 and TYPE_1 modes.
            if (listMode == FromConstants.TYPE_3 || listMode == FromConstants.TYPE_1) {
                onListLoaded();
            }
            removeDuplicatePersons();
            loadFlowerData(personList);
            if (personList.isEmpty()) {
                noDataTipView.setVisibility(View.VISIBLE);
            } else {
                noDataTipView.setVisibility(View.GONE);
            }
            progressView.setVisibility(View.GONE);
            updateTitle(false);
        }
    }

    protected void loadFlowerData(List<ContactPersonInfo> personInfoList) {
        // Works on a copy, so removing people who already have flower data does not change
        // personList.
        List<ContactPersonInfo> tempList = new ArrayList<ContactPersonInfo>(personInfoList);
        for (int i = 0; i < tempList.size(); i++) {
            ContactPersonInfo flowerData = tempList.get(i);
            if (flowerData.getUserFlowerData() != null) {
                // After a removal, i is moved back so the element that slid into this index is
                // checked too. For example, [A*, B*, C] with * marking loaded data ends as [C].
                tempList.remove(i);
                i--;
            }
        }
        // Nothing is requested when every person already has flower data; otherwise the old flower
        // records are cleared first, so only the new response is bound.
        if (!tempList.isEmpty()) {
            userFlowerList.clear();
            FriendFlowerUpdater updater = new FriendFlowerUpdater(activity);
            updater.setPersonUids(tempList);
            SecondaryListLoadTask callback = new SecondaryListLoadTask(this);
            updater.loadFlowers(callback);
        }
    }

    protected void onListLoaded() {
        // 列表加载完毕
    }


    @Override
    public void onClick(View v) {
        if (v == searchBarView) {
            // The fragment's own arguments Bundle is edited and passed on, so these changes stay
            // in getArguments() afterwards.
            Intent intent = new Intent(activity, AttentionMemberSearchActivity.class);
            Bundle bundle = getArguments();
            if (bundle == null) {
                bundle = new Bundle();
            }
            if (bundle.containsKey("ContactsDepartmentInfo")) {
                bundle.remove("ContactsDepartmentInfo");
            }

            bundle.putInt(FromConstants.EXTRA_FROM2, FromConstants.TYPE_40);
            // The search screen is given the current selection size and the exclusion list, so it
            // can show counts and skip excluded people.
            bundle.putInt("selCount", selectedPersons == null ? 0 : selectedPersons.size());
            bundle.putParcelableArrayList("list_person", excludedPersons);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, REQUEST_SEARCH_MEMBER);
        } else if (v == rightButton) {
            if (choiceModel) {
                confirmSelection();
            } else {
                // Any open row menu is closed before the group popup is shown anchored to the
                // right button.
                if (contactsPersonList != null) {
                    contactsPersonList.dismissMenu();
                }
                showGroupPopup(rightButton);
            }
        } else if (v == leftButton) {
            activity.onBackPressed();
        } else if (v == selectAllCheckBox) {
            onSelectAllClick();
        } else if (v == rightButton2) {
            activity.onBackPressed();
        } else if (v == bottomBarView) {
        }
    }

    public void onTextChanged(String keyword) {
    }

    /**
     * 全选和取消全选
     */
    private void onSelectAllClick() {
        // In TYPE_8 the box only mirrors its own state and resets the confirm button;
        // selectedPersons is not changed.
        if (listMode == FromConstants.TYPE_8) {
            if (!selectAllCheckBox.isChecked()) {
                setSelectAllState(false);
            } else {
                setSelectAllState(true);
            }
            disableConfirmButton();
            contactsAdapter.notifyDataSetChanged();
        } else {
            // Because setSelectAllState(true) checks the box, a click that leaves it unchecked
            // means "select all". For example, rows [A, B, C] with B excluded give the selection
            // [A, C], and the label switches to cancel.
            if (!selectAllCheckBox.isChecked()) {
                selectedPersons.clear();
                if (excludedPersons != null) {
                    for (int i = 0; i < personList.size(); i++) {
                        ContactPersonInfo p1 = personList.get(i);
                        boolean isExist = false;
                        for (ContactPersonInfo p2 : excludedPersons) {
                            if (p1.getUid().equals(p2.getUid())) {
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist) {
                            selectedPersons.add(p1);
                        }
                    }
                } else {
                    selectedPersons.addAll(personList);
                }
                setSelectAllState(false);
                updateBottomBar(true);
            } else {
                // A click that leaves the box checked clears the selection and restores the
                // "select all" label.
                selectedPersons.clear();
                updateBottomBar(false);
                setSelectAllState(true);
            }
            // Both branches refresh the confirm count and redraw rows, so checkmarks follow the
            // new selection.
            updateSelectedCount();
            contactsAdapter.notifyDataSetChanged();
        }
    }

    /////////////////////////////////////////////////// 左上角组选择器菜单 ////////////////////////////////////////

    private void showGroupPopup(View anchor) {
        // The popup's item clicks go to SortMenuListener; the window is registered with
        // WindowTracker after it is shown.
        ChatMenuPopup groupPopup = new ChatMenuPopup();
        PopupWindow popupWindow = groupPopup.createPopup(activity);
        SortMenuListener menuClickListener = new SortMenuListener(this);
        groupPopup.setListener(menuClickListener);
        popupWindow.showAsDropDown(anchor);
        WindowTracker.getInstance().onPopupShown(popupWindow);
    }

    /**
     * 弹出的菜单
     */
    void showSortPopup(View anchor) {

        // The popup is created with the current sortMode so it can show that option as selected.
        UnitSortPopup sortPopup = new UnitSortPopup(sortMode);
        sortPopup.setOnUnitSelectedListener(new SortSelectListener(this));
        PopupWindow popupWindow = sortPopup.createPopupWindow(activity);
        popupWindow.setOnDismissListener(new PopupDismissListener(this));
        // From Android 7.0 the popup is placed on the decor view at x 0. Its y is the anchor's top
        // in the window plus its height plus 1 dp: an anchor at y 200 px and 48 px tall, with 1 dp
        // = 3 px, gives 251 px. Older versions drop it 1 dp below the anchor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //适配 7.0 及以上系统
            int[] location = new int[2] ;
            anchor.getLocationInWindow(location) ;
            int x = location[1] + anchor.getHeight() + DisplayUtils.dipToPx(activity, 1);
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0,x);
        } else {
            popupWindow.showAsDropDown(anchor, 0, DisplayUtils.dipToPx(activity, 1));
        }
        // The title shows the up arrow while the sort popup is open.
        updateTitle(true);
        WindowTracker.getInstance().onPopupShown(popupWindow);
    }

    //////////////////////////////////////// 列表数据 ////////////////////////////////////////////

    /**
     * 设置排序方式
     */
    void setSortMode(int sortMode) {
        // The adapter's header mode follows the sort mode, and the rows are sorted again right
        // away.
        this.sortMode = sortMode;
        if (contactsAdapter != null) {
            contactsAdapter.setHeaderMode(this.sortMode);
        }
        refreshListState();
    }

    public void refreshListState() {
        // Sorts the list currently held by the list widget, which may differ from personList after
        // filtering.
        List<ContactPersonInfo> persons = contactsPersonList.getList_person();
        if (persons != null) {
            sortAndShow(persons);
        }
        // Ranked or letter-grouped lists have no paging. The followed-people list never pages, and
        // other contact lists page while ContactManager reports more contacts.
        if (sortMode != 0) {
            contactsPersonList.setHasMoreData(false);
            contactsPersonList.reloadData();
        } else if (followerType == 1) {
            contactsPersonList.setHasMoreData(false);
            contactsPersonList.setLoading(true, null);
        } else {
            contactsPersonList.setHasMoreData(contactsDataManager.hasMoreContacts());
            contactsPersonList.setLoading(true, null);
        }
    }

    private String getTitleText() {
        // Returns an empty string once the host is gone, since getString would need an attached
        // fragment.
        if (CommonUtils2.isActivityDestroyed(activity) || getActivity() == null) {
            return "";
        }
        return followerType == 1
                ? getString(R.string.pcenter_message_my_attention)
                : getString(R.string.pcenter_message_attention_my);
    }

    public void updateTitle(boolean isShowIcon) {
        if (sortMode == 0) {
            // In the default order the title shows the friend count from ContactManager: 12 gives
            // the title text followed by "(12人)", and 0 or less gives the bare title.
            int personCount = contactsDataManager.getFriendCount();
            if (personCount <= 0) {
                titleTextView.setText(getTitleText());
            } else {
                titleTextView.setText(getTitleText() + "(" + personCount + "人)");
            }
            // With ui_flag 11 the count line is hidden for zero people; otherwise it reads, for
            // example, "人员数量(12)".
            if (uiFlag == 11) {
                if (personCount == 0) {
                    countTextView.setVisibility(View.GONE);
                } else {
                    countTextView.setText("人员数量(" + personCount + ")");
                }
            }
            // ClearDrawableRunnable runs 50 ms later on the fragment's handler.
            handler.postDelayed(new ClearDrawableRunnable(this), 50);
            titleTextView.setCompoundDrawablePadding(DisplayUtils.dipToPx(activity, 0));
        } else {
            // In a sort mode the title becomes that mode's label, with an up arrow while the popup
            // is open and a down arrow otherwise.
            titleTextView.setText(ContactMenuIds.menuIdsFull[sortMode]);
            titleTextView.setCompoundDrawablePadding(DisplayUtils.dipToPx(activity, 2));
            if (isShowIcon) {
                titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_up, 0);
            } else {
                titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down, 0);
            }
        }
    }

    private void confirmSelection() {
        // TYPE_4 starts chat creation with the selection. Other modes, except TYPE_14 and TYPE_8,
        // finish the host with RESULT_OK and an intent with no extras, but only when something is
        // selected.
        if (listMode == FromConstants.TYPE_4) {
            forwardDefault();
        } else if (listMode != FromConstants.TYPE_14 && listMode != FromConstants.TYPE_8 && !selectedPersons.isEmpty()) {
            Intent intent = new Intent();
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    public boolean canGoBack() {
        // Search-choice mode always allows going back; other modes defer to the superclass.
        return choiceEnabled ? true : super.canGoBack();
    }

    @Override
    public boolean onBackPressed() {
        Intent intent = new Intent();
        // Result code 11 is the code onActivityResult treats, for REQUEST_SEARCH_MEMBER, as a
        // return that should pull the shared selection back in.
        activity.setResult(11, intent);
        if ( !CommonUtils2.isActivityDestroyed(activity)) {
            activity.finish();
        }
        // Returns true to show that the back press was handled here.
        return true;
    }


    /**
     * 人员项单击
     *
     * @param personInfo
     */
    public void onPersonClicked(ContactPersonInfo personInfo) {
        contactsPersonList.dismissMenu();
        openValidateFriend(personInfo.getUid(), false);
    }

    /**
     * The parameter hides the choiceEnabled field. onPersonClicked passes false, so the started
     * activity receives true.
     */
    private void openValidateFriend(String uid, boolean choiceEnabled) {
        ValidateFriendActivity.startWithId(activity, REQUEST_VALIDATE_FRIEND, uid, !choiceEnabled);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SORT_MODE) {
            if (resultCode == Activity.RESULT_OK) {
                loadFromNetwork();
            }
        } else if (requestCode == REQUEST_VALIDATE_FRIEND) {
        } else if (requestCode == REQUEST_CREATE_CHAT) {
            if (resultCode == Activity.RESULT_OK) {
                activity.setResult(Activity.RESULT_OK, new Intent());
                activity.finish();
            }
        } else if (requestCode == requestLoginInfo) {
            if (resultCode == Activity.RESULT_OK) {
                loadFromNetwork();
            }
        } else if (requestCode == REQUEST_SEARCH_MEMBER) {
            // Selection changes made in the search screen come back through ChatContactsUtil. They
            // are copied into the existing list so the adapter's reference stays valid, then
            // republished, counted, and followed by a reload.
            if (resultCode == 11 && data != null) {
                ArrayList<ContactPersonInfo> tempList = ChatContactsUtil.getSelectedPersons();
                if (tempList != null) {
                    selectedPersons.clear();
                    selectedPersons.addAll(tempList);
                    contactsPersonList.refreshList();
                    ChatContactsUtil.setSelectedPersons(selectedPersons);
                    updateSelectedCount();
                }
                loadFromNetwork();
            } else if (resultCode == Activity.RESULT_OK) {
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        } else if (requestCode == REQUEST_MOVE_PERSON_ALT) {
        } else if (requestCode == REQUEST_SELECT_DEPT) {
            // A department screen that returns RESULT_OK with data ends this screen too. Any other
            // return republishes this fragment's selection to ChatContactsUtil, so the shared
            // state matches this list again.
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

    private void removeDuplicatePersons() {
        // Removes from the shown list the people whose puid appears in
        // ContactManager.copyGroupPersons().
        List<ContactPersonInfo> copyList = ContactManager.copyGroupPersons();
        if (copyList == null || copyList.size() <= 0 || personList == null || personList.size() <= 0) {
            return;
        }
        // Each match removes one entry from each list and steps i back, so the person that shifts
        // into this index is checked next. A copy entry can therefore remove only one person.
        // TextUtils.equals counts two null puids as equal.
        for (int i = 0; i < personList.size(); i++) {
            ContactPersonInfo p1 = personList.get(i);
            String puid = p1.getPuid();
            for (int j = 0; j < copyList.size(); j++) {

                if (TextUtils.equals(puid, copyList.get(j).getPuid())) {
                    copyList.remove(j);
                    personList.remove(p1);
                    i--;
                    break;
                }
            }
        }
        // The list widget is refreshed and the empty tip updated, because people may have been
        // removed.
        contactsPersonList.setListPerson(personList);
        contactsPersonList.refreshList();
        if (personList.isEmpty()) {
            noDataTipView.setVisibility(View.VISIBLE);
        } else {
            noDataTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Object item = contactsPersonList.getExpandableListAdapter().getChild(groupPosition, childPosition);
        contactsPersonList.dismissMenu();

        // Department rows lead to that department; person rows are handled only when the person is
        // not excluded.
        if (item instanceof ContactsDepartmentInfo) {
            onDeptClicked((ContactsDepartmentInfo) item, (DeptItemView) v);
        } else {
            ContactPersonInfo personInfo = (ContactPersonInfo) item;
            if (excludedPersons != null && excludedPersons.size() > 0) {
                for (int i = 0; i < excludedPersons.size(); i++) {
                    if (excludedPersons.get(i).getUid().equals(personInfo.getUid())) {
                        // A click on an excluded person is consumed with no effect.
                        return true;
                    }
                }
            }
            onPersonItemClicked(personInfo, (FriendItemView) v);
            // The bottom bar color is refreshed after each person click, since the selection may
            // have changed.
            if (selectedPersons == null || selectedPersons.size() == 0) {
                updateBottomBar(false);
            } else {
                updateBottomBar(true);
            }
        }
        // Always returns true, so the list's default child-click handling never runs.
        return true;
    }

    private void onDeptClicked(ContactsDepartmentInfo departmentInfo, DeptItemView v) {
        if (listMode != FromConstants.TYPE_8) {
            // Opens the department screen with this fragment's arguments plus the matching group
            // and the exclusion list, and marks it as adding members when in choice mode.
            Intent data = new Intent(activity, ContactsListFragment2.class);
            Bundle bundle = getArguments();
            if (bundle == null) {
                bundle = new Bundle();
            }
            if (choiceModel) {
                bundle.putBoolean("isAddMember", true);
            }
            bundle.putParcelable("personGroup", contactsDataManager.findGroup(departmentInfo.getId()));
            bundle.putBoolean("isShowAll", false);
            bundle.putParcelableArrayList("list_person", excludedPersons);
            data.putExtras(bundle);
            startFragmentForResult(data, REQUEST_SELECT_DEPT);
        } else {
            // In TYPE_8 a department click only flips its row checkbox.
            toggleDeptChecked(departmentInfo, v);
        }
    }

    private void toggleDeptChecked(ContactsDepartmentInfo model, DeptItemView view) {
        // Only the row's checkbox changes; no selection list is updated. The confirm button is
        // then reset to its disabled look.
        if (view.checkBox.isChecked()) {
            view.checkBox.setChecked(false);
        } else {
            view.checkBox.setChecked(true);
        }
        disableConfirmButton();
    }

    private void disableConfirmButton() {
        rightButton.setText("确定");
        rightButton.setClickable(false);
        rightButton.setTextColor(getResources().getColor(com.gartetor.core.R.color.normal_gray));
    }

    private void onPersonItemClicked(ContactPersonInfo personInfo, FriendItemView v) {
        if (choiceModel) {
            // When adding members, people already in friendGroup cannot be toggled.
            if (isAddMember && friendGroup != null && friendGroup.getUsers() != null) {
                for (FriendId friendId : friendGroup.getUsers()) {
                    if (personInfo.getUid().equals(friendId.getUid())) {
                        return;
                    }
                }
            }
            // Both the checkbox state and its drawable are set explicitly. Unchecking removes only
            // the first selected entry with the same uid.
            if (v.checkBox.isChecked()) {
                v.checkBox.setChecked(false);
                v.checkBox.setButtonDrawable(R.drawable.state_unchecked);
                for (int i = 0; i < selectedPersons.size(); i++) {
                    ContactPersonInfo p = selectedPersons.get(i);
                    if (personInfo.getUid().equals(p.getUid())) {
                        selectedPersons.remove(i);
                        break;
                    }
                }
            } else {
                v.checkBox.setChecked(true);
                v.checkBox.setButtonDrawable(R.drawable.group_member_checked);
                selectedPersons.add(personInfo);
            }
            updateSelectedCount();
        } else if (listMode == FromConstants.TYPE_3) {
            // Rights is read as an integer bit field, and 0 when empty. Bit 8 blocks viewing: "12"
            // (8+4) shows the toast, while "4" opens the favourites screen.
            int visibility = 0;
            if (!TextUtils.isEmpty(personInfo.getRights())) {
                visibility = Integer.parseInt(personInfo.getRights());
            }
            if ((8 & visibility) == 0) {
                Intent intent = new Intent(getActivity(), SubscriptionTabFragment.class);
                intent.putExtra("uid", personInfo.getUid());
                intent.putExtra("name", personInfo.getName());
                startFragment(intent);
            } else {
                ToastUtils.showToast(getActivity(), "该好友收藏不公开哦，请查看其他好友的收藏吧");
            }
        } else if (listMode == FromConstants.TYPE_1) {
            Intent intent = new Intent(getActivity(), ShareNoteListActivity.class);
            intent.putExtra("title", personInfo.getShowName() + "的笔记");
            intent.putExtra("fuid", personInfo.getUid());
            startActivity(intent);
        } else if (listMode == FromConstants.TYPE_5) {
            Intent data = new Intent(getActivity(), ChattingActivity.class);
            // Opens the chat with this fragment's arguments plus the person, then finishes the
            // host with RESULT_OK.
            Bundle bundle = getArguments();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putParcelable("personInfo", personInfo);
            data.putExtras(bundle);
            startActivity(data);
            getActivity().setResult(Activity.RESULT_OK, new Intent());
            getActivity().finish();
        } else if (listMode == FromConstants.TYPE_6) {
            sendMessageToPerson(personInfo);
        } else {
            openPersonInfo(personInfo);
        }
    }

    @Override
    public void onDeptSelected(ContactsDepartmentInfo departmentInfo) {
        openModifyGroup(departmentInfo);
    }


    private void openModifyGroup(ContactsDepartmentInfo dept) {
        contactsPersonList.dismissMenu();
        Intent intent = new Intent(activity, ModifyPersonGroupActivity.class);
        PersonGroup group = new PersonGroup();
        // The department id must be a decimal integer string to fill the group passed to the edit
        // screen.
        group.setId(Integer.parseInt(dept.getId()));
        group.setName(dept.getName());
        group.setCnt(dept.getUsercount());
        intent.putExtra("personGroup", group);
        startActivity(intent);
    }

    @Override
    public void onDeptDeleted(ContactsDepartmentInfo department) {
    }

    @Override
    public void onPersonDeleted(ContactPersonInfo person) {

    }

    @Override
    public void onPersonMore(ContactPersonInfo person) {
        if (listMode == FromConstants.TYPE_3 || listMode == FromConstants.TYPE_1) {
            openPersonInfo(person);
        }
    }

    private void openPersonInfo(ContactPersonInfo personInfo) {
        Intent intent = new Intent(getActivity(), LoginInfoActivity.class);
        intent.putExtra("uid", personInfo.getUid());
        // Started through the host activity with requestLoginInfo, which onActivityResult uses to
        // reload.
        getActivity().startActivityForResult(intent, requestLoginInfo);
    }

    @Override
    public void onPersonChecked(ContactPersonInfo person, boolean checked) {
        // The checked flag is not read; every call goes to the delete-contact confirmation for
        // this person.
        removePerson(person);
    }

    private void removePerson(ContactPersonInfo person) {
        contactsPersonList.dismissMenu();
        // Deletion needs both uid and puid; ContactLoadTask receives the outcome.
        contactsDataManager.confirmDeleteContact(activity, person.getUid(), person.getPuid(), new ContactLoadTask(this));
    }

    @Subscribe
    public void updateList(ContactListEvent contactListEvent) {
        // Reloads through the same path as onActivityCreated, so offline and search-choice rules
        // still apply.
        reloadList();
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

    @Override
    public void onPersonFriendToggled(ContactPersonInfo person, boolean toValidate) {
        showValidateFriend(person, toValidate);
    }


    @Override
    public void onPersonInvite(ContactPersonInfo person) {
        contactsPersonList.dismissMenu();
        // The move screen receives a one-person list and is started by the host activity with
        // REQUEST_MOVE_PERSON.
        Intent data = new Intent(getActivity(), MovePersonToPersonGroupActivity.class);
        ArrayList<ContactPersonInfo> personInfoList = new ArrayList<ContactPersonInfo>();
        personInfoList.add(person);
        data.putParcelableArrayListExtra("list_person", personInfoList);
        getActivity().startActivityForResult(data, REQUEST_MOVE_PERSON);

    }

    private void sendMessageToPerson(ContactPersonInfo person) {
        Bundle bundle = getArguments();
        // With no arguments, nothing is shown.
        if (bundle != null) {
            List<Attachment> list = bundle.getParcelableArrayList("attachmentList");
            String name = person.getName();
            // Exactly one attachment opens a preview dialog with that attachment. No attachments,
            // or more than one, fall back to a plain confirm dialog with the person's name.
            if (list != null && !list.isEmpty() && list.size() <= 1) {
                attachmentDialog = new ShareToChatAddDialog(activity);
                attachmentDialog.setTitleText("发送给 " + name);
                attachmentDialog.setAttachment(list.get(0), false);
                attachmentDialog.setNegativeButton("取消", new DialogDismissListener(this));
                attachmentDialog.setPositiveButton("确定", new ConfirmSortDialogListener(this, person));
                attachmentDialog.show();
            } else {
                CustomerDialog dialog = new CustomerDialog(activity);
                dialog.setMessage("确定转发给：\n\n" + name);
                dialog.setNegativeButton("取消", new DismissDialogListener3(this, dialog));
                dialog.setPositiveButton("确定", new SelectContactDialogListener(this, dialog, person));
                dialog.show();
            }
        }
    }


    final void forwardDefault() {
        // Starts chat creation with no comment and no images.
        startCreateChat("", null);
    }

    void startCreateChat(String comment, List<ImageItem> imageItems) {
        // An empty selection shows a toast and does not start the chat screen.
        if (selectedPersons.isEmpty()) {
            ToastUtils.showToast(getActivity(), "请选择联系人");
        } else {
            Intent data = new Intent(activity, CreateChatOrAddMemberActivity.class);
            Bundle bundle = getArguments();
            if (bundle == null) {
                bundle = new Bundle();
            }
            // The old "selectedItems" list is removed and the selection is passed as a
            // SelPersonInfo instead, so the chat screen does not get two selection sources.
            bundle.remove("selectedItems");
            SelPersonInfo selPersonInfo = new SelPersonInfo();
            selPersonInfo.setStaticPersonData(selectedPersons);
            bundle.putParcelable("selPersonInfo", selPersonInfo);
            // Message bodies are built only in TYPE_6: the text comment first, then each image
            // whose path is an existing file. The list is attached only if at least one body was
            // built.
            if (listMode == FromConstants.TYPE_6) {
                ArrayList<ChatMessageBody> chatMessageBodyList = new ArrayList<ChatMessageBody>();
                if (!TextUtils.isEmpty(comment)) {
                    ChatMessageBody body = buildTextBody(comment);
                    chatMessageBodyList.add(body);
                }
                if (imageItems != null && !imageItems.isEmpty()) {
                    for (ImageItem item : imageItems) {
                        ChatMessageBody body = buildImageBody(item.getImagePath());
                        if (body != null) {
                            chatMessageBodyList.add(body);
                        }
                    }
                }
                if (!chatMessageBodyList.isEmpty()) {
                    bundle.putParcelableArrayList("chatMessageBodyList", chatMessageBodyList);
                }
            }
            data.putExtras(bundle);
            // Started through the host activity; a RESULT_OK under REQUEST_CREATE_CHAT makes
            // onActivityResult finish this screen too.
            getActivity().startActivityForResult(data, REQUEST_CREATE_CHAT);
        }
    }

    private ChatMessageBody buildTextBody(String content) {
        ChatMessageBody body = new ChatMessageBody();
        body.setType(EMMessage.Type.TXT);
        EMTextMessageBody messageBody = new EMTextMessageBody(content);
        body.setMessageBody(messageBody);
        return body;
    }

    private ChatMessageBody buildImageBody(String imagePath) {
        // Returns null for an empty path or one that is not a regular file, and the caller skips
        // null bodies. The image body asks for the original image to be sent.
        if (!TextUtils.isEmpty(imagePath)) {
            File file = new File(imagePath);
            if (file.isFile()) {
                ChatMessageBody body = new ChatMessageBody();
                body.setType(EMMessage.Type.IMAGE);
                EMImageMessageBody messageBody = new EMImageMessageBody(file);
                messageBody.setSendOriginalImage(true);
                body.setMessageBody(messageBody);
                return body;
            }
        }
        return null;
    }

    /**
     * 在后台处理当前人员列表的副本
     */
    final void refreshFlowerSort() {
        if (personList != null) {
            // The task gets a snapshot because loadLocalList and filterLocalList clear and refill
            // personList on the main thread while the task runs.
            ArrayList<ContactPersonInfo> copyList = new ArrayList<ContactPersonInfo>(personList);
            SortFlowerDataLoadTask loadTask = new SortFlowerDataLoadTask(this, copyList);
            loadTask.execute();
        }
    }

    /**
     * 绑定鲜花数据
     */
    final void bindFlowerData(ContactPersonInfo personInfo) {
        // Iterates a copy of userFlowerList, skips null entries, and stops at the first uid match;
        // a person with no match keeps their current flower data.
        ArrayList<FriendFlowerData> list = new ArrayList<FriendFlowerData>(userFlowerList);
        for (FriendFlowerData data : list) {
            if (data != null && data.getUid().equals(personInfo.getUid())) {
                personInfo.setUserFlowerData(data.getCount());
                break;
            }
        }
    }

    protected void showValidateFriend(ContactPersonInfo unit, boolean isChoice) {
        contactsPersonList.dismissMenu();
        ValidateFriendActivity.startWithId(activity, REQUEST_VALIDATE_FRIEND, unit.getUid(), !isChoice);
    }

    protected void onPersonRefresh(ContactPersonInfo person) {
        contactsPersonList.refreshList();
    }


    /**
     * The checked box carries the "select all" label and the unchecked box the "cancel all" label,
     * which is the mapping onSelectAllClick relies on.
     */
    private void setSelectAllState(boolean isAll) {
        if (isAll) {
            selectAllCheckBox.setChecked(true);
            selectAllCheckBox.setText(getString(R.string.grouplist_SelectAll));
        } else {
            selectAllCheckBox.setChecked(false);
            selectAllCheckBox.setText(getString(R.string.grouplist_CancelAll));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * 排序过程
     *
     * @param personInfoList
     */
    protected void sortAndShow(List<ContactPersonInfo> personInfoList) {
        // Letter grouping keeps the current order and only numbers the rows. The other modes sort
        // with ContactSortComparator before numbering.
        if (sortMode == 1) {
            contactsPersonList.setGroupByLetter(true);
            if (personInfoList != null) {
                numberItems(personInfoList);
                contactsPersonList.setListPerson(personInfoList);
            }
        } else if (personInfoList != null){
            contactsPersonList.setGroupByLetter(false);
            ContactSortComparator comparator = new ContactSortComparator(this);
            // Sets the process-wide system property that asks for the legacy merge sort, right
            // before the list is sorted.
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            Collections.sort(personInfoList, comparator);
            numberItems(personInfoList);
            contactsPersonList.setListPerson(personInfoList);
        }
    }


    /**
     * Numbers the rows from 1 in list order, so ranks follow the sort just applied.
     */
    private void numberItems(List<ContactPersonInfo> personInfoList) {
        for (int i = 0; i < personInfoList.size(); i++) {
            setShowDesc(i + 1, personInfoList.get(i));
        }
    }

    private void setShowDesc(int num, ContactPersonInfo person) {
        // Default and letter modes clear the description. Ranked modes build "第N名，" plus one
        // statistic, with 0 when flower data is missing: rank 3 with a favourite count of 15 in
        // mode 2 gives "第3名，被收藏量：15".
        if (sortMode == 0 || sortMode == 1) {
            person.setShowDesc(null);
        } else {
            String temp = String.format("第%d名，", num);
            UserFlowerData flowerData = person.getUserFlowerData();
            if (sortMode == 2) {
                temp += "被收藏量：" + (flowerData == null ? 0 : flowerData.getMySpecialsSubCount());
            } else if (sortMode == 3) {
                temp += "使用量：" + (flowerData == null ? 0 : flowerData.getPv());
            } else if (sortMode == 4) {
                temp += "笔记数：" + (flowerData == null ? 0 : flowerData.getNote_topic_count());
            } else if (sortMode == 5) {
                temp += "收藏数：" + (flowerData == null ? 0 : flowerData.getSubCount());
            } else if (sortMode == 6) {
                temp += "阅读时长：" + (flowerData == null ? 0 : formatDuration(flowerData.getReadDuration()));
            }
            person.setShowDesc(temp);
        }
    }

    private String formatDuration(int minutes) {
        // Splits minutes into hours and minutes: 125 gives "2小时5分钟", 120 gives "2小时", 45 gives
        // "45分钟" and 0 gives "0分钟".
        int hour = minutes / 60;
        int minute = minutes % 60;
        String temp = "";
        if (hour > 0) {
            temp += hour + "小时";
            if (minute > 0) {
                temp += minute + "分钟";
            }
        } else {
            temp += minute + "分钟";
        }
        return temp;
    }


    @Override
    public void setKeyword(String keyword) {
        super.setKeyword(keyword);
        // Each keyword change re-filters the cached contacts right away.
        filterLocalList();
    }

    @Override
    public void clearSearch() {
        super.clearSearch();
        // Clearing the search runs the same confirm step as the right button.
        confirmSelection();
    }

    @Override
    public void onDestroy() {
        // The attention manager is released before the superclass teardown.
        personDataCache.release();
        super.onDestroy();
    }

}
