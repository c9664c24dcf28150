/*
 * Shows the user's follow list and lets the user open, message, delete or pick people from it. The
 * "isfollower" argument chooses between the people the user follows and the people following the
 * user. onAttach reads the launch arguments and seeds selectedPersons, onCreateView and bindViews
 * wire the views, and onActivityCreated configures the adapter and then runs loadPersons followed
 * by loadPersonsRemote. Loaded persons flow through listPersons into personList, where
 * refreshListState and sortAndShow order and number them and updateTitle shows the count. In
 * choice mode, taps toggle entries in selectedPersons, which onConfirmClick or onBackPressed hand
 * back to the calling activity as an Intent extra or through ChatContactsUtil.
 */
package com.elnoren.mobile.contacts.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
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
import com.elnoren.mobile.contacts.SelPersonInfo;
import com.elnoren.mobile.contacts.event.ContactListEvent;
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
import com.elnoren.mobile.util.ButtonUtils;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.widget.ShareToChatAddDialog;
import com.gartetor.common.ImageItem;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.loader.MsgLoader;
import com.gartetor.to.TMsg;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.LetterOrder;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The fragment is also the adapter's item-action listener and the list's child-click listener, so
 * taps on rows and on row buttons all arrive at methods of this class.
 */
public class ContactPersonListFragment extends SearchableFragment
        implements View.OnClickListener,
        ExpandableListView.OnChildClickListener,
        ContactListAdapter.OnItemActionListener {

    /**
     * Request codes given to startActivityForResult; onActivityResult tells returning screens
     * apart by comparing against them, so every code it checks must stay distinct from the others
     * it checks.
     */
    public static final int REQUEST_SELECT_MEMBER = 65042;
    public static final int REQUEST_CHAT_SELECT = 5;
    public static final int REQUEST_MANAGE_GROUP = 998;
    public static final int REQUEST_EDIT_FRIEND_GROUP = 999;
    public static final int REQUEST_ADD_FRIEND_GROUP = 1000;
    public static final int REQUEST_SHARE_CHAT = 1001;
    public static final int REQUEST_CREATE_CHAT = 996;
    protected static final int SORT_BY_READ_DURATION = 3;
    protected static final int REQUEST_CHAT_FILTER = 4;
    protected static final int REQUEST_GROUP_PICK = 6;
    protected static final int REQUEST_CHAT_MODE = 8;
    public static final int REQUEST_ADD_TO_GROUP = 1003;
    public static final int REQUEST_REFRESH_CONTACTS = 1004;
    private static final int REQUEST_REFRESH_LIST = 65044;
    private static final int REQUEST_SEARCH_MEMBER = 65045;
    private static final int REQUEST_VALIDATE_ADD = 65046;
    private static final int REQUEST_VALIDATE_FRIEND = 65043;
    private static int REQUEST_LOGIN_INFO = 66;
    public static int DEFAULT_PAGE_SIZE = 2046;
    private View dividerLine;
    protected ContactsPersonList personList;
    protected ContactsFriendAdapter personAdapter;
    protected View loadingView;
    protected NoDataTipView noDataTip;
    /**
     * Holds the contacts loaded from ContactManager or matched by searchLocal; updateTitle counts
     * it and select-all copies from it.
     */
    protected List<ContactPersonInfo> listPersons;
    protected View searchBar;
    /**
     * The "from" type read in onAttach; it picks what a tap does in togglePerson and what
     * onConfirmClick returns.
     */
    protected int mode;
    /**
     * Read from EXTRA_FROM2; TYPE_6 makes selections go back through ChatContactsUtil, and any
     * other value sends them as an Intent extra.
     */
    protected int sourceFlag;
    protected LoaderManager loaderManager;
    public TextView countView;
    ShareToChatAddDialog attachmentDialog;
    private LinearLayout countLayout;
    /**
     * A value of 11 hides the title bar and shows the count row instead; see onActivityCreated and
     * updateTitle.
     */
    private int uiFlag = 0;
    private TextView moveText;
    private TextView deleteText;
    private View titleBar;
    private ImageLoader2 imageLoader;
    private AttentionManager statusChecker;
    private ContactManager contactsManager;
    private DeptItemView deptItem;
    private View bottomBar;
    public Button leftButton;
    public Button rightButton;
    public Button rightButton2;
    public TextView titleView;
    public CheckBox selectAllBox;
    /**
     * While false, loadLocalPersons falls back to loadPersonsRemote when the local cache is empty.
     */
    protected boolean isLoadingDone = false;
    private boolean choiceMode = false;
    /**
     * 1 lists people the user follows and 0 lists people following the user. The default of 1
     * survives only when the fragment has no arguments, because onAttach reads the key with
     * getInt, which yields 0 when the key is absent.
     */
    private int isFollower = 1;
    /**
     * Current picks in choice mode; onAttach may replace this list with the caller's.
     */
    ArrayList<ContactPersonInfo> selectedPersons = new ArrayList<>();
    /**
     * Persons already present before this screen opened. Rows for them ignore taps and select-all
     * skips them. onAttach may set this to null.
     */
    private ArrayList<ContactPersonInfo> initialPersons = new ArrayList<>();
    /**
     * Flower records fetched for friends; attachFlower copies counts from here onto persons by
     * uid.
     */
    List<FriendFlowerData> flowerData = new ArrayList<>();
    /**
     * 0 is the default order and 1 groups by letter. 2 and 3 rank the persons and annotate each
     * row; see setShowDesc.
     */
    protected int sortMode = 0;
    private Handler handler = new Handler();
    private boolean showBottom;
    private List<ContactsDepartmentInfo> deptList = new ArrayList<>();
    /**
     * Departments picked in TYPE_8 mode; they are shared with the adapter and returned by
     * onConfirmClick.
     */
    private ArrayList<ContactsDepartmentInfo> selectedDepts = new ArrayList<>();
    private boolean addMemberMode = false;
    private FriendGroup friendGroup = null;

    /**
     * The isFollower parameter is stored under the "isfollower" key as 1 or 0, together with the
     * "from" type TYPE_3.
     */
    public static ContactPersonListFragment newInstance(boolean isFollower) {
        ContactPersonListFragment f = new ContactPersonListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(FromConstants.EXTRA_FROM, FromConstants.TYPE_3);
        bundle.putInt("isfollower", isFollower ? 1 : 0);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Builds a fragment that carries only a keyword. With no "isfollower" key, onAttach reads
     * isFollower as 0. It reads mode as 0 as well, since EXTRA_FROM is absent.
     */
    public static ContactPersonListFragment newInstanceWithKeyword(String kw) {
        ContactPersonListFragment f = new ContactPersonListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("kw", kw);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Runs before the views exist, so every argument-driven flag (choiceMode, mode, isFollower,
     * addMemberMode, uiFlag) is settled here before bindViews and onActivityCreated read it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        loaderManager = getLoaderManager();
        contactsManager = ContactManager.getInstance(activity);
        listPersons = new ArrayList<>();
        imageLoader = ImageLoader2.getInstance();
        statusChecker = new AttentionManager(activity);
        Bundle args = getArguments();
        if (null != args) {
            choiceMode = args.getBoolean("choiceModel", false);
            showBottom = args.getBoolean("isShowBottom", false);
            // A list passed by the caller replaces the empty default. Persons kept by
            // ChatContactsUtil are then appended to whichever list is in use.
            ArrayList<ContactPersonInfo> selectperons = args.getParcelableArrayList("selectedItems");
            if (selectperons != null) {
                selectedPersons = selectperons;
            }
            List<ContactPersonInfo> infos = ChatContactsUtil.getSelectedPersons();

            if (null != infos) {
                selectedPersons.addAll(infos);
            }
            mode = args.getInt(FromConstants.EXTRA_FROM);
            sourceFlag = args.getInt(FromConstants.EXTRA_FROM2);
            // In choice mode without a caller list, the fragment's own list is written back under
            // "selectedItems", so the arguments carry that key from then on.
            if (choiceMode && selectperons == null) {
                args.putParcelableArrayList("selectedItems", selectedPersons);
            }
            isFollower = args.getInt("isfollower");
            addMemberMode = args.getBoolean("isAddMember", false);
            uiFlag = args.getInt("ui_flag");
            // Yields null when the caller passed no "list_person"; later readers check for null.
            initialPersons = args.getParcelableArrayList("list_person");
        }
    }

    /**
     * Both the search bar and the department row are inflated before bindViews, which configures
     * deptItem and needs it to be non-null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        searchBar = inflater.inflate(R.layout.search_bar_normal, null);
        deptItem = (DeptItemView) inflater.inflate(R.layout.item_contacts_dept,
                null);
        View root = inflater.inflate(R.layout.activity_myfriends, null);
        bindViews(root);
        return root;
    }

    /**
     * Runs after bindViews, so every view reference exists. The adapter is built here because it
     * needs isFollower, mode and the selection lists fixed in onAttach.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        personAdapter = new ContactsFriendAdapter(getActivity(), isFollower);
        personAdapter.setOnItemActionListener(this);
        personAdapter.setSelectable(this.choiceMode);
        personAdapter.setSelectedList(initialPersons);
        personAdapter.setSelectedPersons(selectedPersons);
        personAdapter.setMode(mode);
        personAdapter.setShowPersonHeader(false);
        personAdapter.setCanDelete(true);
        personAdapter.setSelectable2(true);
        personAdapter.setAttentionManager(statusChecker);
        // Only TYPE_8 unlocks selection and shares selectedDepts with the adapter; every other
        // mode locks selection.
        if (mode == FromConstants.TYPE_8) {
            personAdapter.setSelectionLocked(false);
            personAdapter.setSelectedDepartments(selectedDepts);
        } else {
            personAdapter.setSelectionLocked(true);
        }
        personAdapter.setShowDeptHeader(false);
        noDataTip.hideArrow();
        // choiceEnabled is the inherited search flag. Without it, the list gets pull-to-refresh
        // and the follow-specific empty tip. With it, the title bar is hidden and a no-results tip
        // is used.
        if (!choiceEnabled) {
            personList.setOnRefreshListener(new RefreshCallback2(this));
            personList.startRefresh();
            updateEmptyTip();
        } else {
            noDataTip.setTipText("抱歉，没有找到相应结果");
            titleBar.setVisibility(View.GONE);
        }
        searchBar.setOnClickListener(this);
        if (!choiceMode) {
            // Outside choice mode the right button opens the filter popup (see onClick), so it
            // gets a menu icon. It is hidden when listing followers and in TYPE_26 and TYPE_6
            // modes.
            rightButton.setCompoundDrawablesWithIntrinsicBounds(com.gartetor.bookstore.R.drawable.home_menu_left, 0, 0, 0);
            if (isFollower == 0 || mode == FromConstants.TYPE_26 || mode == FromConstants.TYPE_6) {
                rightButton.setVisibility(View.GONE);
            }
        }

        // An attached searchListener hides both the title bar and the count row. Otherwise, uiFlag
        // 11 shows the count row, and the plain following list outside a search gets the search
        // bar as a list header.
        if (searchListener != null) {
            titleBar.setVisibility(View.GONE);
            countLayout.setVisibility(View.GONE);
        } else {
            if (uiFlag == 11) {
                titleBar.setVisibility(View.GONE);
                countLayout.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.GONE);
            } else {
                countLayout.setVisibility(View.GONE);
                if (!choiceEnabled && isFollower == 1) {
                    personList.addHeaderView(searchBar);
                }
            }
        }
        personList.setLetterOrder(LetterOrder.DEFAULT);
        personList.setGroupByLetter(false);
        personList.setAdapter(personAdapter);
        personList.setOnChildClickListener(this);
        personList.setLoadNextPageListener(new FragmentRefreshListener(this));
        // Local contacts are shown first and the remote fetch follows, so a cached list appears
        // before the network result.
        refreshSelectedCount();
        loadPersons();
        loadPersonsRemote();
    }

    /**
     * Picks the empty-list hint from isFollower: one text for an empty following list, another for
     * having no followers.
     */
    protected void updateEmptyTip() {
        if (isFollower == 1) {
            noDataTip.setTipText("快去关注别人吧");
        } else {
            noDataTip.setTipText("暂时还没有人关注您");
        }
    }

    /**
     * Must run after onAttach, because it reads choiceMode, mode, addMemberMode, showBottom and
     * selectedPersons. It also needs deptItem to be inflated already.
     */
    public void bindViews(View root) {
        leftButton = (Button) root.findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
        selectAllBox = (CheckBox) root.findViewById(R.id.btnAllSel);
        // When the fragment is hosted by SearchSubmitActivity in choice mode, the host's submit
        // button becomes rightButton, so clicks on it reach this fragment's onClick.
        if (choiceMode && getActivity() instanceof SearchSubmitActivity) {
            rightButton = ((SearchSubmitActivity) getActivity()).getSubmitButton();
        } else {
            rightButton = (Button) root.findViewById(com.gartetor.core.R.id.btnRight);
        }
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);

        rightButton2 = (Button) root.findViewById(com.gartetor.core.R.id.btnRight2);
        rightButton2.setVisibility(View.GONE);
        rightButton2.setOnClickListener(this);

        titleView = (TextView) root.findViewById(io.vov.vitamio.R.id.tvTitle);
        personList = (ContactsPersonList) root
                .findViewById(R.id.lv_myfriends);
        LetterBar letterBar = (LetterBar) root
                .findViewById(R.id.vg_letter_bar);

        personList.setLetterBar(letterBar);
        loadingView = root.findViewById(io.vov.vitamio.R.id.pbWait);
        noDataTip = (NoDataTipView) root
                .findViewById(R.id.vg_no_list_tip);
        titleView.setText(buildTitle());

        loadingView.setVisibility(View.GONE);
        titleBar = root.findViewById(com.gartetor.core.R.id.viewTitleBar);
        countLayout = (LinearLayout) root.findViewById(R.id.ll_layout_count);
        countView = (TextView) root.findViewById(R.id.tv_count_flag);
        bottomBar = root.findViewById(R.id.llbottom);
        bottomBar.setVisibility(View.GONE);
        dividerLine = root.findViewById(R.id.viewline);
        moveText = (TextView) root.findViewById(R.id.tvMove);
        if (addMemberMode == true) {
            moveText.setText("添加");
        }
        bottomBar.setOnClickListener(this);
        deleteText = (TextView) root.findViewById(R.id.tvDel);
        // The bottom bar appears only when showBottom is set and mode is 0, and in that case it
        // replaces the right button.
        if (showBottom && mode == 0) {
            bottomBar.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.GONE);
        }
        if (choiceMode) {
            rightButton2.setVisibility(View.GONE);
            rightButton2.setText("完成");
        }
        if (addMemberMode) {
            rightButton.setVisibility(View.VISIBLE);
        }
        deptItem.updateButtonsVisibility(false, false, false);
        deptItem.setOnClickListener(this);
        // Select-all starts checked, with its select-all label; onSelectAllClick explains why
        // checked means nothing is picked yet.
        if (choiceMode && isFollower == 1) {
            selectAllBox.setVisibility(View.VISIBLE);
            selectAllBox.setOnClickListener(this);
            setSelectAllState(true);
        }
        titleView.setOnClickListener(new ItemClickListener(this));
        // Colours the bottom bar to match whether anything is already picked.
        if (selectedPersons == null || selectedPersons.size() == 0) {
            updateBottomStyle(false);
        } else {
            updateBottomStyle(true);
        }
    }

    /**
     * Switches the bottom bar between an active look (blue bar, white text and white divider) when
     * hasPerson is true and an idle look (grey bar, blue text) otherwise.
     */
    private void updateBottomStyle(boolean hasPerson) {
        if (hasPerson) {
            bottomBar.setBackgroundColor(getResources().getColor(com.gartetor.core.R.color.bg_blue));
            moveText.setTextColor(getResources().getColor(com.gartetor.core.R.color.white));
            deleteText.setTextColor(getResources().getColor(com.gartetor.core.R.color.white));
            dividerLine.setBackgroundColor(getResources().getColor(com.gartetor.core.R.color.white));
        } else {
            bottomBar.setBackgroundColor(getResources().getColor(com.gartetor.core.R.color.gray_style));
            moveText.setTextColor(getResources().getColor(com.gartetor.core.R.color.bg_blue));
            deleteText.setTextColor(getResources().getColor(com.gartetor.core.R.color.bg_blue));
            dividerLine.setBackgroundColor(getResources().getColor(com.gartetor.core.R.color.user_line));
        }

    }

    /**
     * Registering here and unregistering in onPause limits ContactListEvent delivery to updateList
     * to the time the fragment is resumed. The two calls must stay paired, because EventBus throws
     * when the same subscriber registers twice.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // When no session is logged in, the empty tip is forced visible.
        if (!SessionManager.getInstance(activity).isLoggedIn()) {
            noDataTip.setVisibility(View.VISIBLE);
        }
        if (null != personAdapter) {
            personAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the department row as a made-up "special focus" entry that holds only a name and a
     * count.
     */
    private void showSpecialFocusCount(int count) {
        ContactsDepartmentInfo deptInfo = new ContactsDepartmentInfo();
        deptInfo.setName(getString(R.string.pcenter_contents_SpecialFocus));
        deptInfo.setUsercount(count);
        deptItem.setDepartmentInfo(deptInfo);
        deptItem.setVisibility(View.VISIBLE);
    }

    /**
     * Returns 0 when the row has no department yet, so toggleTop starts counting from 0.
     */
    private int getDeptUserCount() {
        ContactsDepartmentInfo topperson = deptItem.getDepartmentInfo();
        if (null != topperson) {
            return topperson.getUsercount();
        } else {
            return 0;
        }
    }

    /**
     * Only acts in choice mode; count ends equal to selectedPersons.size(). During a search the
     * right button always shows the count. Outside a search, only the followers list (isFollower
     * 0) reveals the right button to show it.
     */
    private void refreshSelectedCount() {
        if (selectedPersons != null && choiceMode) {
            int count = 0;
            for (ContactPersonInfo p : selectedPersons) {
                count++;
            }

            if (choiceEnabled) {
                if (rightButton != null) {
                    updateSelectedButton(selectedPersons, count, rightButton);
                }
            } else {
                if (isFollower == 0) {
                    rightButton.setVisibility(View.VISIBLE);
                    updateSelectedButton(selectedPersons, count, rightButton);
                }
            }
        }
    }

    /**
     * With a searchListener, the host receives the count instead of the button. The
     * selectedPersons parameter is not read.
     */
    private void updateSelectedButton(ArrayList<ContactPersonInfo> selectedPersons, int count, Button button) {
        if (searchListener != null) {
            searchListener.notifyCount(count);
        } else {
            ButtonUtils.setConfirmButton(button, count);
        }
    }

    /**
     * Does nothing for an empty keyword. Otherwise it rebuilds listPersons from the cached
     * contacts for isFollower, shows the matches and sets the no-data tip to match.
     */
    protected void searchLocal() {
        if (!TextUtils.isEmpty(keyword)) {
            listPersons.clear();
            List<ContactPersonInfo> persons = contactsManager.getContacts(isFollower);
            for (ContactPersonInfo person : persons) {
                if (matchPerson(person, keyword)) {
                    listPersons.add(person);
                }
            }
            statusChecker.loadPersons(listPersons, new NotifyAdapterTask4(this));
            personList.setListPerson(listPersons);
            personList.refreshList();
            if (listPersons.isEmpty()) {
                noDataTip.setVisibility(View.VISIBLE);
            } else {
                noDataTip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A match on any one of name, full pinyin, short pinyin, phone or email is enough.
     */
    protected boolean matchPerson(ContactPersonInfo person, String keyword) {
        return containsKeyword(person.getName(), keyword)
                || containsKeyword(person.getFullpinyin(), keyword)
                || containsKeyword(person.getSimplepinyin(), keyword)
                || containsKeyword(person.getPhone(), keyword)
                || containsKeyword(person.getEmail(), keyword);
    }

    /**
     * Spaces are removed from the field but not from the keyword, and the test is case-sensitive.
     * For example, "Li Ming" becomes "LiMing", so the keyword "LiM" matches while "Li M" and "lim"
     * do not. Null or empty fields never match.
     */
    private boolean containsKeyword(String string, String keyword) {
        if (!TextUtils.isEmpty(string)) {
            String formated = string.replaceAll(" ", "");
            return formated.contains(keyword);
        }
        return false;
    }

    /**
     * During a search it only reruns searchLocal. Otherwise it needs a network connection. It asks
     * ContactManager for the following list with getFriends, or for the followers with
     * fetchContacts(task, true), and FollowLoadTask receives the result.
     */
    protected void loadPersonsRemote() {
        if (choiceEnabled) {
            searchLocal();
        } else {
            if (!HttpUtils2.isNetworkConnected(getActivity())) {
                personList.showLoadError();
                ToastUtils.show(activity, "亲，请检查你的网络连接…");
                return;
            }
            FollowLoadTask task = new FollowLoadTask(this);
            if (isFollower == 1) {
                contactsManager.getFriends(task);
            } else {
                contactsManager.fetchContacts(task, true);
            }
        }
    }

    /**
     * Uses the same network gate as loadPersonsRemote, but on success it shows cached contacts
     * through loadLocalPersons.
     */
    protected void loadPersons() {
        if (choiceEnabled) {
            searchLocal();
        } else {
            if (!HttpUtils2.isNetworkConnected(getActivity())) {
                personList.showLoadError();
                ToastUtils.show(activity, "亲，请检查你的网络连接…");
                return;
            }
            loadLocalPersons();
        }
    }

    /**
     * Refreshes through fetchContacts with false, with FollowRefreshTask as the receiver.
     */
    protected void loadServerPersons() {
        FollowRefreshTask refreshTask = new FollowRefreshTask(this);
        contactsManager.fetchContacts(refreshTask, false);
    }

    /**
     * An empty cache before isLoadingDone is set triggers loadPersonsRemote instead of showing an
     * empty list. Otherwise it shows and sorts the list through refreshListState and requests
     * flower data for persons still lacking it. It then updates the tip, the spinner and the
     * title.
     */
    protected void loadLocalPersons() {
        listPersons.clear();
        listPersons.addAll(contactsManager.getContacts(isFollower));
        if (listPersons.isEmpty() && !isLoadingDone) {
            loadPersonsRemote();
        } else {
            statusChecker.loadPersons(listPersons, new FollowAdapterRefreshTask(this));
            personList.setListPerson(listPersons);
            refreshListState();
            // onLocalLoaded is an empty hook here and is called only for TYPE_3 and TYPE_1.
            if (mode == FromConstants.TYPE_3 || mode == FromConstants.TYPE_1) {
                onLocalLoaded();
            }
            loadFlowerData(listPersons);
            // The tip stays hidden if either persons or departments exist.
            if (!listPersons.isEmpty() || !deptList.isEmpty()) {
                noDataTip.setVisibility(View.GONE);
            } else {
                noDataTip.setVisibility(View.VISIBLE);
            }
            loadingView.setVisibility(View.GONE);
            updateTitle(false);
        }
    }

    /**
     * Works on a copy, so listPersons keeps every person. remove(i--) keeps the index on the
     * element that slid into the gap. With [A with flowers, B without], A is removed at i=0, i
     * drops to -1 and then rises to 0, so B is still checked. Nothing is fetched when every person
     * already has flower data.
     */
    protected void loadFlowerData(List<ContactPersonInfo> listPersons) {
        List<ContactPersonInfo> personList = new ArrayList<>(listPersons);
        for (int i = 0; i < personList.size(); i++) {
            ContactPersonInfo person = personList.get(i);
            if (person.getUserFlowerData() != null) {
                personList.remove(i--);
            }
        }
        if (!personList.isEmpty()) {
            // Old records are cleared only when a new fetch will run.
            flowerData.clear();
            FriendFlowerUpdater updater = new FriendFlowerUpdater(activity);
            updater.setPersonUids(personList);
            updater.loadFlowers(new FollowDataTask(this));
        }
    }

    protected void onLocalLoaded() {
    }

    /**
     * Dispatches on which view was clicked; clicks on deptItem and bottomBar are accepted but do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == searchBar) {
            // Forwards the fragment arguments to the search screen without any
            // "ContactsDepartmentInfo" entry and with the current selection count added. The
            // result comes back under REQUEST_SEARCH_MEMBER. When arguments exist, these edits are
            // made on the fragment's own Bundle and stay there.
            Intent intent = new Intent(activity, AttentionMemberSearchActivity.class);
            Bundle args = getArguments();
            if (args == null) {
                args = new Bundle();
            }
            if (args.containsKey("ContactsDepartmentInfo")) {
                args.remove("ContactsDepartmentInfo");
            }
            args.putInt("selCount", selectedPersons == null ? 0 : selectedPersons.size());
            intent.putExtras(args);
            activity.startActivityForResult(intent, REQUEST_SEARCH_MEMBER);
        } else if (v == rightButton) {
            if (choiceMode) {
                onConfirmClick();
            } else {
                showFilterPopup(rightButton);
            }
        } else if (v == leftButton) {
            activity.onBackPressed();
        } else if (v == deptItem) {

        } else if (v == selectAllBox) {
            onSelectAllClick();
        } else if (v == rightButton2) {
            activity.onBackPressed();
        } else if (v == bottomBar) {
        }

    }

    public void onKeywordChanged(String s) {
    }

    /**
     * A CheckBox toggles its own checked state before its click listener runs, so isChecked here
     * is already the new state. The box is kept checked while its label offers select-all. So an
     * unchecked box here means select everything and relabel as cancel-all, and a checked box
     * means clear the selection.
     */
    private void onSelectAllClick() {
        if (mode == FromConstants.TYPE_8) {
            if (!selectAllBox.isChecked()) {
                selectedDepts.clear();
                selectedDepts.addAll(deptList);
                setSelectAllState(false);
            } else {
                selectedDepts.clear();
                setSelectAllState(true);
            }
            updateConfirmButton();
            personAdapter.notifyDataSetChanged();
        } else {
            // Persons whose uid appears in initialPersons are left out. With listPersons [u1, u2,
            // u3] and initialPersons [u2], selectedPersons becomes [u1, u3].
            if (!selectAllBox.isChecked()) {
                selectedPersons.clear();
                if (initialPersons != null) {
                    for (int i = 0; i < listPersons.size(); i++) {
                        ContactPersonInfo personInfo = listPersons.get(i);
                        boolean added = false;
                        for (ContactPersonInfo initialPerson : initialPersons) {
                            if (personInfo.getUid().equals(initialPerson.getUid())) {
                                added = true;
                                break;
                            }
                        }
                        if (!added) {
                            selectedPersons.add(personInfo);
                        }
                    }
                } else {
                    selectedPersons.addAll(listPersons);
                }
                setSelectAllState(false);
                updateBottomStyle(true);
            } else {
                selectedPersons.clear();
                updateBottomStyle(false);
                setSelectAllState(true);
            }
            refreshSelectedCount();
            personAdapter.notifyDataSetChanged();
        }

    }

    /**
     * The filter menu reports its choice to FollowTabChangeListener, and the shown popup is
     * registered with WindowTracker.
     */
    private void showFilterPopup(View button) {
        ChatMenuPopup popHelper = new ChatMenuPopup();
        PopupWindow popup = popHelper.createPopup(activity);
        popHelper.setListener(new FollowTabChangeListener(this));
        popup.showAsDropDown(button);
        WindowTracker.getInstance().onPopupShown(popup);
    }

    /**
     * The sort menu opens on the current sortMode. On API 24 and above it is placed with
     * showAtLocation at the anchor's window y, plus its height, plus 1dp. Below API 24 it uses
     * showAsDropDown with a 1dp offset. updateTitle(true) turns the title arrow to its up form.
     */
    void showSortPopup(View dropDownAnchor) {
        UnitSortPopup popHelper = new UnitSortPopup(sortMode);
        popHelper.setOnUnitSelectedListener(new IndexSelectedListener(this));
        final PopupWindow popup = popHelper.createPopupWindow(activity);
        popup.setOnDismissListener(new PopupDismissListener3(this));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            dropDownAnchor.getLocationInWindow(location);
            popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, location[1] + dropDownAnchor.getHeight() + DisplayUtils.dpToPx(activity, 1));
        } else {
            popup.showAsDropDown(dropDownAnchor, 0, DisplayUtils.dpToPx(activity, 1));
        }
        updateTitle(true);
        WindowTracker.getInstance().onPopupShown(popup);
    }

    /**
     * Changing the order re-sorts and redraws at once through refreshListState.
     */
    void setSortMode(int order) {
        sortMode = order;
        refreshListState();
    }

    /**
     * Reads the list that personList currently holds, not the field, and sorts it in place. Any
     * non-default order shows the whole list with no paging. The default order pages only the
     * followers list, for as long as ContactManager reports more contacts.
     */
    public void refreshListState() {
        List<ContactPersonInfo> listPersons = personList.getList_person();
        if (listPersons != null) {
            sortAndShow(listPersons);
        }
        if (listPersons == null || listPersons.isEmpty()) {
            deptItem.setVisibility(View.GONE);
        } else {
            deptItem.setVisibility(View.VISIBLE);
        }
        if (sortMode != 0) {
            personList.setHasMoreData(false);
            personList.resetPaging();
        } else {
            if (isFollower == 1) {
                personList.setHasMoreData(false);
            } else {
                personList.setHasMoreData(contactsManager.hasMoreContacts());
            }
            personList.refreshData(true, null);
        }
    }

    /**
     * Returns an empty title when the activity is gone or the fragment is detached, since
     * getString needs an attached fragment.
     */
    private String buildTitle() {
        if (CommonUtils2.isActivityDestroyed(activity) || getActivity() == null) {
            return "";
        }
        if (isFollower == 1) {
            return getString(R.string.pcenter_message_my_attention);
        } else {
            return getString(R.string.pcenter_message_attention_my);
        }
    }

    /**
     * In the default order the total is listPersons.size() for the following list, but
     * ContactManager's total for the paged followers list. A total of 12 gives the base title plus
     * "(12人)", and 0 or less shows the bare title. Other orders show the menu label for sortMode,
     * with the arrow up while the popup is open and down otherwise.
     */
    public void updateTitle(boolean popupShown) {
        if (sortMode == 0) {
            int total = listPersons.size();
            if (isFollower == 0) {
                total = contactsManager.getContactTotal();
            }
            if (total <= 0) {
                titleView.setText(buildTitle());
            } else {
                titleView.setText(buildTitle() + "(" + total + "人)");
            }
            // uiFlag 11 replaces the title with a fans label and fills the count row, hiding the
            // row when the total is 0.
            if (uiFlag == 11) {
                if (total == 0) {
                    countView.setVisibility(View.GONE);
                    titleView.setText("粉丝(0人)");
                } else {
                    countView.setText("人员数量(" + total + ")");
                    titleView.setText("粉丝(" + total + "人)");
                }
            }
            // The drawable reset runs through ResetDrawableRunnable on the handler 50 ms later.
            handler.postDelayed(new ResetDrawableRunnable(this), 50L);
            titleView.setCompoundDrawablePadding(DisplayUtils.dpToPx(activity, 0));
        } else {
            titleView.setText(ContactMenuIds.menuIdsFull[sortMode]);
            titleView.setCompoundDrawablePadding(DisplayUtils.dpToPx(activity, 2));
            if (popupShown) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_up, 0);
            } else {
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down, 0);
            }

        }
    }

    /**
     * An empty selection makes confirm do nothing in TYPE_8 and in the default branch, and TYPE_14
     * does nothing at all. TYPE_4 hands off to shareToChat, which refuses an empty selection
     * itself.
     */
    private void onConfirmClick() {
        if (mode == FromConstants.TYPE_4) {
            shareToChat();
        } else if (mode == FromConstants.TYPE_14) {

        } else if (mode == FromConstants.TYPE_8) {
            if (!selectedDepts.isEmpty()) {
                Intent data = new Intent();
                data.putParcelableArrayListExtra("selectedDeptItems", this.selectedDepts);
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        } else {
            if (!selectedPersons.isEmpty()) {
                Intent data = new Intent();
                // For TYPE_6 sources the picks go through ChatContactsUtil, so the Intent carries
                // no list.
                if (sourceFlag == FromConstants.TYPE_6) {
                    ChatContactsUtil.setSelectedPersons(selectedPersons);
                } else {
                    data.putParcelableArrayListExtra("selectedItems", copySelectedPersons());
                }
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        }
    }

    /**
     * While a search is active, going back is always allowed.
     */
    @Override
    public boolean canGoBack() {
        return choiceEnabled ? true : super.canGoBack();
    }

    /**
     * Always consumes back and finishes with result code 11, the same code onActivityResult
     * accepts from the member search as a selection hand-back, so picks survive backing out. The
     * list goes through ChatContactsUtil for TYPE_6 sources and otherwise as a trimmed copy in the
     * Intent.
     */
    @Override
    public boolean onBackPressed() {
        Intent data = new Intent();
        if (sourceFlag == FromConstants.TYPE_6) {
            ChatContactsUtil.setSelectedPersons(selectedPersons);
        } else {
            data.putParcelableArrayListExtra("selectedItems", copySelectedPersons());
        }
        activity.setResult(11, data);
        if (!CommonUtils2.isActivityDestroyed(activity)) {
            activity.finish();
        }
        return true;
    }

    /**
     * Stops any list loading before opening the validation screen.
     */
    public void onPersonAction(ContactPersonInfo person) {
        personList.cancelLoading();
        openValidateFriend(person.getUid(), false);
    }

    /**
     * Passes the inverse of hasRight, so the only caller here, which passes false, always sends
     * true.
     */
    private void openValidateFriend(String uid, boolean hasRight) {
        ValidateFriendActivity.startWithId(activity, REQUEST_VALIDATE_FRIEND, uid, !hasRight);
    }

    /**
     * Reloads remotely after refresh, refresh-list and login results, and reloads locally after
     * friend validation. An add validation only redraws the list. A chat or search screen that
     * completed the task ends this activity with RESULT_OK. Other result codes are ignored, except
     * code 11 from the member search, and super is called last in every case.
     */
    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode, Intent data) {
        if (requestCode == REQUEST_REFRESH_CONTACTS) {
            if (resultCode == Activity.RESULT_OK) {
                loadPersonsRemote();
            }
        } else {
            if (requestCode == REQUEST_VALIDATE_FRIEND) {
                if (resultCode == Activity.RESULT_OK) {
                    loadLocalPersons();
                }
            } else if (requestCode == REQUEST_REFRESH_LIST) {
                if (resultCode == Activity.RESULT_OK) {
                    loadPersonsRemote();
                }
            } else if (requestCode == REQUEST_VALIDATE_ADD) {
                if (resultCode == Activity.RESULT_OK) {
                    personList.refreshList();
                }
            } else if (requestCode == REQUEST_LOGIN_INFO) {
                if (resultCode == Activity.RESULT_OK) {
                    loadPersonsRemote();
                }
            } else if (requestCode == REQUEST_CHAT_SELECT) {
                if (resultCode == Activity.RESULT_OK) {
                    activity.setResult(Activity.RESULT_OK, new Intent());
                    activity.finish();
                }
            } else if (requestCode == REQUEST_SEARCH_MEMBER) {
                // Code 11 means the search screen returned its selection. That selection replaces
                // selectedPersons entirely, and the list and counter are redrawn.
                if (resultCode == 11 && data != null) {
                    ArrayList<ContactPersonInfo> selects = data.getParcelableArrayListExtra("selectedItems");
                    if (selects != null) {
                        selectedPersons.clear();
                        selectedPersons.addAll(selects);
                        personList.refreshList();
                        refreshSelectedCount();
                    }
                } else {
                    if (resultCode == Activity.RESULT_OK) {
                        activity.setResult(Activity.RESULT_OK, data);
                        activity.finish();
                    }
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Always reports the click as handled. Department rows are ignored. Persons already in
     * initialPersons return before any toggle, which keeps them unselectable.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Object item = personList.getExpandableListAdapter().getChild(groupPosition, childPosition);
        personList.cancelLoading();
        if (item instanceof ContactsDepartmentInfo) {
        } else {
            ContactPersonInfo p = (ContactPersonInfo) item;
            if (initialPersons != null && initialPersons.size() > 0) {
                for (int i = 0; i < initialPersons.size(); i++) {
                    ContactPersonInfo initialPerson = initialPersons.get(i);
                    if (initialPerson.getUid().equals(p.getUid())) {
                        return true;
                    }
                }
            }
            togglePerson(p, (FriendItemView) v);
            if (selectedPersons == null || selectedPersons.size() == 0) {
                updateBottomStyle(false);
            } else {
                updateBottomStyle(true);
            }
        }
        return true;
    }

    /**
     * The checkbox decides the action: a checked box means remove the first department with the
     * same id, an unchecked box means add this one.
     */
    private void toggleDept(ContactsDepartmentInfo p, DeptItemView v) {
        if (v.checkBox.isChecked()) {
            v.checkBox.setChecked(false);
            for (int i = 0; i < selectedDepts.size(); i++) {
                ContactsDepartmentInfo sp = selectedDepts.get(i);
                if (p.getId().equals(sp.getId())) {
                    selectedDepts.remove(i);
                    break;
                }
            }
        } else {
            v.checkBox.setChecked(true);
            selectedDepts.add(p);
        }
        updateConfirmButton();
    }

    /**
     * With 0 departments the button shows plain confirm text, grey and unclickable. With 3 it
     * shows the confirm text plus "(3)" in blue and is clickable.
     */
    private void updateConfirmButton() {
        int count = selectedDepts.size();
        if (count == 0) {
            rightButton.setText("确定");
            rightButton.setClickable(false);
            rightButton.setTextColor(getResources().getColor(com.gartetor.core.R.color.normal_gray));
        } else {
            String text = "确定" + "(" + count + ")";
            rightButton.setText(text);
            rightButton.setClickable(true);
            rightButton.setTextColor(getResources().getColor(io.vov.vitamio.R.color.normal_blue));
        }
    }

    /**
     * In choice mode the checkbox state drives adding or removing by uid, and then the counter
     * refreshes. Otherwise the tap navigates according to mode.
     */
    private void togglePerson(ContactPersonInfo p, FriendItemView v) {
        if (choiceMode) {
            // Members already in the group cannot be toggled
            if (addMemberMode && friendGroup != null && friendGroup.getUsers() != null) {
                for (FriendId friend : friendGroup.getUsers()) {
                    if (p.getUid().equals(friend.getUid())) {
                        return;
                    }
                }
            }
            if (v.checkBox.isChecked()) {
                v.checkBox.setChecked(false);
                v.checkBox.setButtonDrawable(R.drawable.state_unchecked);
                for (int i = 0; i < selectedPersons.size(); i++) {
                    ContactPersonInfo sp = selectedPersons.get(i);
                    if (p.getUid().equals(sp.getUid())) {
                        selectedPersons.remove(i);
                        break;
                    }
                }
            } else {
                v.checkBox.setChecked(true);
                v.checkBox.setButtonDrawable(R.drawable.group_member_checked);
                selectedPersons.add(p);
            }
            refreshSelectedCount();
        } else {
            if (mode == FromConstants.TYPE_3) {
                // rights is parsed as an integer bitmask, and bit 8 blocks viewing the person's
                // collection with a toast. "4" gives 4 & 8 = 0 and opens it, while "12" gives 8
                // and shows the toast. Empty rights count as 0, and a non-numeric value makes
                // parseInt throw NumberFormatException.
                int role = TextUtils.isEmpty(p.getRights()) ? 0 : Integer.parseInt(p.getRights());
                if ((role & 8) == 0) {
                    Intent intent = new Intent(getActivity(), SubscriptionTabFragment.class);
                    intent.putExtra("uid", p.getUid());
                    intent.putExtra("name", p.getName());
                    startFragment(intent);
                } else {
                    ToastUtils.show(getActivity(), "该好友收藏不公开哦，请查看其他好友的收藏吧");
                }

            } else if (mode == FromConstants.TYPE_1) {
                Intent intent = new Intent(getActivity(), ShareNoteListActivity.class);
                intent.putExtra("title", p.getShowName() + "的笔记");
                intent.putExtra("fuid", p.getUid());
                startActivity(intent);
            } else if (mode == FromConstants.TYPE_5) {
                Intent intent = new Intent(getActivity(), ChattingActivity.class);
                // The person is put into the fragment's own arguments Bundle, which is then
                // forwarded to the chat screen; afterwards this activity finishes with RESULT_OK.
                Bundle bundle = getArguments();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putParcelable("personInfo", p);
                intent.putExtras(bundle);
                startActivity(intent);
                getActivity().setResult(Activity.RESULT_OK, new Intent());
                getActivity().finish();
            } else if (mode == FromConstants.TYPE_6) {
                forwardToFriend(p);
            } else {
                openPersonInfo(p);
            }
        }
    }

    @Override
    public void onDeptSelected(ContactsDepartmentInfo dept) {
        openFriendGroupEditor(dept);
    }

    /**
     * Copies the department's fields into a FriendGroup for the editor; the creator id becomes a
     * String by concatenation with an empty string.
     */
    private void openFriendGroupEditor(ContactsDepartmentInfo dept) {
        personList.cancelLoading();
        Intent intent = new Intent(activity, BuildFriendsGroupActivity.class);
        FriendGroup group = new FriendGroup();
        group.setUid("" + dept.getCreatorid());
        group.setId(dept.getId());
        group.setName(dept.getName());
        group.setCnt(dept.getUsercount());
        intent.putExtra("friendGroup", group);
        activity.startActivityForResult(intent, REQUEST_EDIT_FRIEND_GROUP);
    }

    @Override
    public void onDeptDeleted(ContactsDepartmentInfo dept) {
    }

    @Override
    public void onPersonDeleted(ContactPersonInfo person) {
    }

    /**
     * Only TYPE_3 and TYPE_1 modes open the profile from the row's more action.
     */
    @Override
    public void onPersonMore(ContactPersonInfo person) {
        if (mode == FromConstants.TYPE_3 || mode == FromConstants.TYPE_1) {
            openPersonInfo(person);
        }
    }

    /**
     * Uses REQUEST_LOGIN_INFO, so a RESULT_OK return triggers loadPersonsRemote.
     */
    private void openPersonInfo(ContactPersonInfo person) {
        Intent i = new Intent(getActivity(), LoginInfoActivity.class);
        i.putExtra("uid", person.getUid());
        getActivity().startActivityForResult(i, REQUEST_LOGIN_INFO);
    }

    /**
     * Any check change leads to deleteFriend; the checked flag is not read.
     */
    @Override
    public void onPersonChecked(ContactPersonInfo person, boolean checked) {
        deleteFriend(person);
    }

    /**
     * Hands the uid and puid to ContactManager.confirmDeleteContact, with LoadTask as the
     * callback.
     */
    private void deleteFriend(ContactPersonInfo person) {
        personList.cancelLoading();
        contactsManager.confirmDeleteContact(activity, person.getUid(), person.getPuid(), new LoadTask(this));
    }

    /**
     * EventBus calls this only between onResume and onPause; it reloads through loadPersons.
     */
    @Subscribe
    public void updateList(ContactListEvent event) {
        loadPersons();
    }

    @Override
    public void onDeptItemEdit(DeptItemView deptItem) {

    }

    @Override
    public void onDeptCheck(ContactsDepartmentInfo dept) {
    }

    @Override
    public void onDeptExit(ContactsDepartmentInfo dept) {
    }

    /**
     * added is passed on as toAdd.
     */
    @Override
    public void onPersonFriendToggled(ContactPersonInfo person, boolean added) {
        validateAdd(person, added);
    }

    @Override
    public void onPersonInvite(ContactPersonInfo person) {
    }

    /**
     * Does nothing without arguments. Zero or several attachments get a plain confirmation dialog
     * that names the person. Exactly one attachment gets a ShareToChatAddDialog showing that
     * attachment.
     */
    private void forwardToFriend(final ContactPersonInfo p) {
        Bundle data = getArguments();
        if (data != null) {
            List<Attachment> shareObj = data.getParcelableArrayList("attachmentList");
            final String name = p.getName();
            if (shareObj == null || shareObj.isEmpty() || shareObj.size() > 1) {
                final CustomerDialog dialog = new CustomerDialog(activity);
                dialog.setMessage("确定转发给：\n\n" + name);
                dialog.setNegativeButton("取消", new CancelDialogClickListener(this, dialog));
                dialog.setPositiveButton("确定", new SelectContactClickListener(this, dialog, p));
                dialog.show();
            } else {
                attachmentDialog = new ShareToChatAddDialog(activity);
                attachmentDialog.setTitleText("发送给 " + name);
                attachmentDialog.setAttachment(shareObj.get(0), false);
                attachmentDialog.setNegativeButton("取消", new DismissPopupClickListener(this));
                attachmentDialog.setPositiveButton("确定", new ConfirmContactClickListener(this, p));
                attachmentDialog.show();
            }
        }
    }

    final void shareToChat() {
        sendToChat("", null);
    }

    /**
     * Refuses an empty selection with a toast. Otherwise it forwards the fragment arguments to
     * CreateChatOrAddMemberActivity without "selectedItems" and with the selection wrapped in
     * SelPersonInfo. A RESULT_OK under REQUEST_CHAT_SELECT then ends this screen.
     */
    void sendToChat(String s, List<ImageItem> list) {
        if (selectedPersons.isEmpty()) {
            ToastUtils.show(getActivity(), "请选择联系人");
            return;
        }
        Intent intent = new Intent(activity, CreateChatOrAddMemberActivity.class);
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.remove("selectedItems");
        SelPersonInfo personInfo = new SelPersonInfo();
        personInfo.setStaticPersonData(selectedPersons);
        args.putParcelable("selPersonInfo", personInfo);
        // Only TYPE_6 builds message bodies: the text first if it is non-empty, then one body per
        // image path that is an existing regular file. The list is attached only when it is
        // non-empty.
        if (mode == FromConstants.TYPE_6) {
            List<ChatMessageBody> messageBodyList = new ArrayList<>();
            if (!TextUtils.isEmpty(s)) {
                messageBodyList.add(buildTextBody(s));
            }
            if (list != null && !list.isEmpty()) {
                for (ImageItem item : list) {
                    ChatMessageBody body = buildImageBody(item.getImagePath());
                    if (body != null) {
                        messageBodyList.add(body);
                    }
                }
            }
            if (!messageBodyList.isEmpty()) {
                // The cast holds because messageBodyList was created as an ArrayList.
                args.putParcelableArrayList("chatMessageBodyList", (ArrayList<? extends Parcelable>) messageBodyList);
            }
        }
        intent.putExtras(args);
        getActivity().startActivityForResult(intent, REQUEST_CHAT_SELECT);
    }


    private ChatMessageBody buildTextBody(String text) {
        ChatMessageBody chatMessageBody = new ChatMessageBody();
        chatMessageBody.setType(EMMessage.Type.TXT);
        EMTextMessageBody emTextMessageBody = new EMTextMessageBody(text);
        chatMessageBody.setMessageBody(emTextMessageBody);
        return chatMessageBody;
    }

    /**
     * Returns null for an empty path or one that is not a regular file, and sendToChat skips
     * nulls.
     */
    private ChatMessageBody buildImageBody(String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            File file = new File(imagePath);
            if (file.isFile()) {
                ChatMessageBody body = new ChatMessageBody();
                body.setType(EMMessage.Type.IMAGE);
                EMImageMessageBody imageMessageBody = new EMImageMessageBody(file);
                imageMessageBody.setSendOriginalImage(true);
                body.setMessageBody(imageMessageBody);
                return body;
            }
        }
        return null;
    }

    /**
     * Gives the task its own copy of listPersons.
     */
    final void loadFlowerRank() {
        if (listPersons != null) {
            List<ContactPersonInfo> list = new ArrayList<>(listPersons);
            LoadFlowerDataTask2 task = new LoadFlowerDataTask2(this, list);
            task.execute();
        }
    }

    /**
     * Iterates a copy of flowerData; the first record with the person's uid wins, and a person
     * without a record is left unchanged.
     */
    final void attachFlower(ContactPersonInfo person) {
        List<FriendFlowerData> list = new ArrayList<>(flowerData);
        for (FriendFlowerData flower : list) {
            if (flower != null && flower.getUid().equals(person.getUid())) {
                person.setUserFlowerData(flower.getCount());
                break;
            }
        }
    }

    /**
     * The validation screen receives the inverse of toAdd, and REQUEST_VALIDATE_ADD makes a
     * RESULT_OK return redraw the list.
     */
    protected void validateAdd(ContactPersonInfo person, boolean toAdd) {
        personList.cancelLoading();
        ValidateFriendActivity.startWithId(activity, REQUEST_VALIDATE_ADD, person.getUid(), !toAdd);
    }

    /**
     * Flips topsign between 0 and 1 and moves the special-focus count with it: a count of 4
     * becomes 5 when a person is marked and 3 when one is unmarked.
     */
    protected void toggleTop(ContactPersonInfo person) {
        if (person.getTopsign() == 0) {
            showSpecialFocusCount(getDeptUserCount() + 1);
            person.setTopsign(1);
        } else {
            showSpecialFocusCount(getDeptUserCount() - 1);
            person.setTopsign(0);
        }
        personList.refreshList();
    }

    /**
     * true means checked with the select-all label, false means unchecked with the cancel-all
     * label; onSelectAllClick relies on this pairing.
     */
    private void setSelectAllState(boolean checked) {
        if (checked) {
            selectAllBox.setChecked(true);
            selectAllBox.setText(getString(R.string.grouplist_SelectAll));
        } else {
            selectAllBox.setChecked(false);
            selectAllBox.setText(getString(R.string.grouplist_CancelAll));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Only uid, puid, name and pic are copied into new objects, so receivers of "selectedItems"
     * see just those four fields.
     */
    private ArrayList<ContactPersonInfo> copySelectedPersons() {
        ArrayList<ContactPersonInfo> list = new ArrayList<>();
        for (ContactPersonInfo p : selectedPersons) {
            ContactPersonInfo sp = new ContactPersonInfo();
            sp.setUid(p.getUid());
            sp.setPuid(p.getPuid());
            sp.setName(p.getName());
            sp.setPic(p.getPic());
            list.add(sp);
        }
        return list;
    }

    /**
     * sortMode 1 groups by letter and keeps the given order. Every other mode sorts in place with
     * ContactPersonComparator and then numbers the rows. The department row's visibility follows
     * the listPersons field, not the persons argument.
     */
    protected void sortAndShow(List<ContactPersonInfo> persons) {
        if (sortMode == 1) {
            personList.setGroupByLetter(true);
            if (null != persons) {
                numberPersons(persons);
                personList.setListPerson(persons);
            }
        } else if (null != persons) {
            personList.setGroupByLetter(false);
            ContactPersonComparator comparator = new ContactPersonComparator(this);
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            Collections.sort(persons, comparator);
            numberPersons(persons);
            personList.setListPerson(persons);
            if (listPersons.isEmpty()) {
                deptItem.setVisibility(View.GONE);
            } else {
                deptItem.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Numbers start at 1 in list order, so numbering must come after sorting.
     */
    private void numberPersons(List<ContactPersonInfo> persons) {
        for (int i = 0; i < persons.size(); i++) {
            ContactPersonInfo p = persons.get(i);
            setShowDesc(i + 1, p);
        }
    }

    /**
     * Modes 0 and 1 clear the description. Other modes start with the rank; mode 2 adds the use
     * count and mode 3 the reading time, each 0 without flower data. Rank 3 in mode 2 with pv 40
     * gives "第3名，使用量：40". Any other mode keeps only the rank prefix.
     */
    private void setShowDesc(int nmb, ContactPersonInfo p) {
        if (sortMode == 0 || sortMode == 1) {
            p.setShowDesc(null);
        } else {
            String desc = String.format("第%d名，", nmb);
            UserFlowerData flowerData = p.getUserFlowerData();
            switch (sortMode) {
                case 2:
                    desc += "使用量：" + (flowerData == null ? 0 : flowerData.getPv());
                    break;
                case 3:
                    desc += "阅读时长："
                            + (flowerData == null ? 0
                            : formatDuration(flowerData.getReadDuration()));
                    break;
            }
            p.setShowDesc(desc);
        }
    }

    /**
     * Splits a minute count into hours and minutes: 135 gives "2小时15分钟", 120 gives "2小时" with no
     * minute part, 45 gives "45分钟", and 0 gives "0分钟".
     */
    private String formatDuration(int duration) {
        int hour = duration / 60;
        int minute = duration % 60;
        String val = "";
        if (hour > 0) {
            val = hour + "小时";
            if (minute > 0) {
                val += minute + "分钟";
            }
        } else {
            val = minute + "分钟";
        }
        return val;
    }

    /**
     * searchLocal runs after super stores the keyword. choiceEnabled is set afterwards, so later
     * loadPersons and loadPersonsRemote calls also search locally instead of fetching.
     */
    @Override
    public void setKeyword(String keyword) {
        super.setKeyword(keyword);
        if (!TextUtils.isEmpty(keyword)) {
            searchLocal();
            choiceEnabled = true;
        }
    }

    /**
     * Clearing the search also confirms the selection, which may finish the activity with the
     * picks.
     */
    @Override
    public void clearSearch() {
        super.clearSearch();
        onConfirmClick();
    }

    /**
     * Releases the attention manager before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        statusChecker.release();
        super.onDestroy();
    }

    /**
     * Runs a MsgLoader that returns a String message and reports the outcome of an add request.
     */
    private class MsgLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        private int loaderId;

        /**
         * Keeps the id so handleAddResult can destroy this loader and pick the fallback error
         * text.
         */
        public Loader<TMsg<String>> onCreateLoader(int id, Bundle args) {
            loaderId = id;
            return new MsgLoader<>(activity, args,
                    String.class, false);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onLoadFinished(Loader arg0, Object arg1) {
            handleAddResult((Loader<TMsg<String>>) arg0,
                    (TMsg<String>) arg1);
        }

        /**
         * Destroys the loader first. Result 1 shows the server message, or a default success text
         * when it is empty, and then finishes with RESULT_OK. Any other result shows the error
         * message, which falls back to a group-specific text only for REQUEST_ADD_TO_GROUP.
         */
        public void handleAddResult(Loader<TMsg<String>> loader,
                                    TMsg<String> result) {
            loaderManager.destroyLoader(loaderId);
            loadingView.setVisibility(View.GONE);
            if (result.getResult() == 1) {
                String msg = result.getMsg();
                if (TextUtils.isEmpty(msg)) {
                    msg = "添加成功";
                }
                ToastUtils.show(activity, msg);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                String msg = result.getErrorMsg();
                if (StringUtils3.isEmpty(msg)) {
                    if (loaderId == REQUEST_ADD_TO_GROUP) {
                        msg = "抱歉，添加到分组失败~~(>_<)~~，请稍后再试";
                    }
                }
                ToastUtils.show(activity, msg);
            }
        }

        @Override
        public void onLoaderReset(Loader arg0) {
        }
    }
}
