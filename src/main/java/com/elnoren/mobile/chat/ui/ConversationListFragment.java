/*
 * Builds and shows the chat home list: chat conversations, message-category entries, folders and,
 * while searching, matching contacts, all in one swipe list. The mode depends on searchListener.
 * When it is null the fragment is the main list, with pull-to-refresh, a search-bar header, a
 * contacts header and a loading view. When setCallback has set it, the fragment works as a search
 * page driven by setKeyword. Loading starts in loadData on resume or display and ends in
 * loadConversations, which throttles through the handler and runs LoadConversationsTask on a
 * shared executor. EventBus events and row actions feed back into that same refresh path, and row
 * taps are dispatched on ConversationInfo type codes.
 */
package com.elnoren.mobile.chat.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;
import com.elnoren.core.util.AndroidUtils;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.core.widget.CircleProgressBar;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.email.activity.EmailPullHomeActivity;
import com.elnoren.email.utils.MessageUtils;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.ChildForwardFragment;
import com.elnoren.mobile.chat.ChatCourseInfo;
import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.chat.MessageSpecies;
import com.elnoren.mobile.chat.bean.ConversationFolder;
import com.elnoren.mobile.chat.holder.ChatRefreshEvent;
import com.elnoren.mobile.chat.holder.ConversationUpdateEvent;
import com.elnoren.mobile.chat.holder.MessageIconDoubleClickEvent;
import com.elnoren.mobile.chat.holder.PersonLoadedEvent;
import com.elnoren.mobile.chat.manager.ChatConversationManager;
import com.elnoren.mobile.chat.manager.ChatManager;
import com.elnoren.mobile.chat.manager.ConversationFolderManager;
import com.elnoren.mobile.chat.manager.MessageSpeciesManager;
import com.elnoren.mobile.chat.widget.PopupMenuHelper;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.common.ThreadPools;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.FriendFlowerUpdater;
import com.elnoren.mobile.contacts.SelPersonInfo;
import com.elnoren.mobile.contacts.cache.AttentionManager;
import com.elnoren.mobile.contacts.dao.PersonDao;
import com.elnoren.mobile.contacts.ui.AddFriendActivity;
import com.elnoren.mobile.contacts.ui.ContactsActivity2;
import com.elnoren.mobile.contacts.ui.SelPersonActivity;
import com.elnoren.mobile.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.fanya.ui.ExamListFragment;
import com.elnoren.mobile.fanya.ui.HomeworkListActivity;
import com.elnoren.mobile.fanya.ui.HomeworkListFragment;
import com.elnoren.mobile.group.ui.AddGroupMemberActivity;
import com.elnoren.mobile.group.ui.AtMeActivity;
import com.elnoren.mobile.group.ui.CommentValidateMsgActivity;
import com.elnoren.mobile.group.ui.GroupMessageActivity;
import com.elnoren.mobile.group.ui.ReplyMeAndMyReplyFragment;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.main.SkinManager;
import com.elnoren.mobile.notify.ui.NoticeListFragment;
import com.elnoren.mobile.resource.flower.FriendFlowerData;
import com.elnoren.mobile.search.SearchCallback;
import com.elnoren.mobile.search.SearchListener;
import com.elnoren.mobile.search.widget.SearchBar;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.reminder.activity.RemindBoxActivity;
import com.gartetor.loader.DataListLoader;
import com.gartetor.to.TDataList;
import com.gartetor.util.DisplayUtils;
import com.gartetor.widget.CircleImageView;
import com.gartetor.widget.FragmentTabHost;
import com.gartetor.widget.SwipeListView;
import com.gartetor.widget.SwipeListView2;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the list adapter's action listener, a skin listener, a search callback and a tab
 * enter/leave listener, so all of those callbacks land on this one instance and share its fields.
 */
public class ConversationListFragment extends ChildForwardFragment implements View.OnClickListener, ConversationListAdapter.ItemActionListener, SkinManager.SkinListener, SearchCallback, FragmentTabHost.TabEnterLeaveListener {
    /**
     * Passed to the host activity's startActivityForResult in openAddFriend, so the result goes to
     * the activity, not to this fragment's onActivityResult.
     */
    public static final int REQUEST_ADD_FRIEND = 65042;
    /**
     * 刷新列表
     */
    protected static final int MSG_REFRESH_LIST = 1;
    /**
     * 会话信息有更新
     */
    protected static final int MSG_UPDATE_TOP = 2;

    /**
     * Checked in onActivityResult; an OK result only redraws the adapter.
     */
    public static final int REQUEST_CHAT_RESULT = 3;
    /**
     * Request code for the MoveToFolderFragment screens launched in onEditClick; onActivityResult
     * reads its "conversationInfo" and "in" extras.
     */
    public static final int REQUEST_FOLDER_RESULT = 4;

    /**
     * Page size for the remote contact search; loadContacts derives the page number from it.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Id of the only loader this fragment creates; it is destroyed before each new request and
     * after each result.
     */
    private static final int CONTACT_LOADER_ID = 0x4f;

    /**
     * Runs the folder mark-read tasks started in markFolderRead and markSystemFolderRead.
     */
    private static Executor LOAD_EXECUTOR = ThreadPools.newBoundedExecutor(3, 3, 6);
    /**
     * Runs LoadConversationsTask from loadConversations.
     */
    private static Executor TASK_EXECUTOR = ThreadPools.defaultExecutor();
    protected SearchListener searchListener;

    protected FragmentActivity hostActivity;
    protected TextView titleView;
    protected SwipeListView2 conversationList;
    protected Button leftButton;
    protected Button rightButton;
    protected ViewGroup emptyTipContainer;
    protected TextView emptyArrowView;
    protected TextView emptyTipView;
    /**
     * The same list instance is handed to the adapter in onActivityCreated, so it is changed in
     * place (clear and addAll) and then followed by notifyDataSetChanged, rather than replaced.
     */
    protected List<ConversationInfo> conversations;
    protected ChatConversationManager conversationManager;
    protected View loadingView;
    protected View topBar;
    protected CircleProgressBar loadingProgress;
    protected ConversationListAdapter conversationAdapter;
    protected SearchBar searchBar;
    protected String searchKeyword;

    protected Handler handler;
    /**
     * Contacts for the current keyword: local matches from loadPersonCache plus remote persons
     * that mergeContacts adds when their uid is new; setKeyword clears it.
     */
    protected List<ContactPersonInfo> personCache = new ArrayList<>();
    /**
     * Every remote person loaded for the current keyword, duplicates included; its size sets the
     * next page number and decides hasMoreData.
     */
    private List<ContactPersonInfo> loadedPersons = new ArrayList<>();
    /**
     * Filled by filterLocalConversations; buildConversationsFromContacts reads its type-1 ids to
     * skip contacts that already appear as conversations.
     */
    protected List<ConversationInfo> searchResults;
    ImageView toTopView; //回到顶部
    private View containerView;
    MessageSpeciesManager speciesManager;
    List<ConversationInfo> extraConversations;
    List<FriendFlowerData> friendFlowers;
    AttentionManager attentionManager;
    private View searchHeaderView;
    private View searchMoreFooter;
    private LoaderManager loaderManager;
    private ConversationInfo contactsInfo;
    /**
     * Total count reported by the server for the current contact search, compared with
     * loadedPersons.size() after each page.
     */
    private int allCount;
    private PersonDao personDao;
    protected ConversationFolderManager folderManager;
    protected View loadingView2;
    /**
     * Set true in onPause and onTabExited, and false in onResume and onTabEntered.
     */
    private boolean paused = false;
    /**
     * Stays false until enableLoadMore starts the remote contact search for the current keyword;
     * setKeyword resets it, and updateEmptyState branches on it.
     */
    boolean searchLoaded = false;
    private static final int DEFAULT_PAGE_LIMIT = 30;
    /**
     * Read by loadConversations together with lastLoadTime: a request made while busy, or within
     * 300 ms of lastLoadTime, is deferred instead of run.
     */
    protected boolean busy = false;
    protected long lastLoadTime = 0;
    /**
     * Makes the one-time search footer setup in loadData run only on the first call.
     */
    private boolean firstLoad = true;
    /**
     * Keeps loadContacts from starting a second loader while one is running; onContactsLoaded
     * clears it.
     */
    private boolean contactLoading = false;
    public static int displayMode = 2;
    /**
     * Bridges LoaderManager to the contact search: it creates the DataListLoader from the url in
     * the args and merges each finished page into this fragment's lists.
     */
    private final class ContactLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            // Only CONTACT_LOADER_ID gets a loader; any other id yields null.
            if (id == CONTACT_LOADER_ID) {
                return new DataListLoader(hostActivity, args, ContactPersonInfo.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            // Unchecked cast: the loader made in onCreateLoader delivers a TDataList of
            // ContactPersonInfo.
            TDataList<ContactPersonInfo> resultData = (TDataList<ContactPersonInfo>) data;
            onContactsLoaded(loader, resultData);
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }

        /**
         * The loader is destroyed first so that the next loadContacts call, which uses initLoader,
         * builds a new loader with the new page url. initLoader would otherwise reuse the existing
         * loader. contactLoading is cleared even when the result is not 1, but in that case the
         * lists and the paging flag stay unchanged.
         */
        public void onContactsLoaded(Loader<TDataList<ContactPersonInfo>> loader, TDataList<ContactPersonInfo> resultData) {
            loaderManager.destroyLoader(CONTACT_LOADER_ID);
            contactLoading = false;
            if (resultData.getResult() == 1) {
                allCount = resultData.getData().getAllCount();
                mergeContacts(resultData.getData().getList());
                refreshConversations();
                // Example: with allCount 45, two pages give 40 loaded persons, so more data
                // remains; the third page brings the total to 45 and paging stops.
                if (loadedPersons.size() >= allCount) {
                    conversationList.setHasMoreData(false);
                } else {
                    conversationList.setHasMoreData(true);
                }
            }
        }
    }

    /**
     * Static, so it is shared across instances; loadData clears it at its start.
     */
    public static boolean refreshPending = false;

    /**
     * Any non-null arguments bundle hides the top bar in onActivityCreated.
     */
    public static ConversationListFragment newInstance(Bundle args) {
        ConversationListFragment fragment = new ConversationListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Managers are set up before initFolders, which needs hostActivity. The handler is created
     * before EventBus registration, because the subscribers post to it. cancelAll removes every
     * notification this app has posted. The registration is undone in onDetach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.hostActivity = getActivity();
        this.loaderManager = getLoaderManager();
        this.personDao = PersonDao.getInstance(activity);
        this.conversationManager = ChatConversationManager.getInstance(activity);
        this.speciesManager = new MessageSpeciesManager(activity);
        this.attentionManager = new AttentionManager(getContext());
        initFolders();

        NotificationManager nm = (NotificationManager) hostActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();

        this.handler = new ConversationMessageHandler(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Protected so that subclasses can change how folders are loaded at attach time.
     */
    protected void initFolders() {
        folderManager = ConversationFolderManager.getInstance(hostActivity);
        folderManager.fetchAllFolders();
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
        attentionManager.release();
    }

    /**
     * Priority 10 delivers this subscriber before lower-priority ones, and POSTING mode runs it on
     * the poster's thread, so the refresh is moved onto the handler. The main list (no
     * searchListener) then cancels delivery, so lower-priority subscribers do not get the event.
     * EventBus allows cancelling only from a POSTING subscriber and throws otherwise, hence the
     * try.
     */
    @Subscribe(priority = 10, threadMode = ThreadMode.POSTING)
    public void updateConversation(ChatRefreshEvent chatRefreshEvent) {
        handler.post(new RefreshRunnable(this));
        if (searchListener == null) {
            try {
                EventBus.getDefault().cancelEventDelivery(chatRefreshEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Drops any pending refresh and queues one at once, so a burst of person-loaded events
     * triggers a single reload per handler turn.
     */
    @Subscribe
    public void onLoadPersonFinished(PersonLoadedEvent event) {
        handler.removeMessages(MSG_REFRESH_LIST);
        handler.sendEmptyMessage(MSG_REFRESH_LIST);
    }

    /**
     * The search bar is inflated on its own because it is later added as a list header. bindViews
     * needs it to exist, so it is inflated before bindViews runs. The search footer is inflated
     * here but only attached in loadData when in search mode.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_message_merge, null);
        searchBar = (SearchBar) inflater.inflate(R.layout.search_bar_normal, null);
        searchBar.setMode(SkinManager.getSkinMode());
        bindViews(rootView);
        searchHeaderView = inflater.inflate(R.layout.item_footer_conversation_search, null);
        searchMoreFooter = searchHeaderView.findViewById(R.id.vSearchMore);
        return rootView;
    }

    /**
     * The conversations list is allocated here, before the adapter receives it. The main list adds
     * the search bar header and then a contacts header whose click goes to ReloadClickListener.
     * Search mode gets folder mode on the adapter and keeps the loading view hidden. The title
     * gets a temporary text, and the manager's storage is cleared last.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        conversations = new ArrayList<>();
        if (getArguments() != null) {
            topBar.setVisibility(View.GONE);
        }
        if (searchListener == null) {
            addSearchHeader();
            View v = LayoutInflater.from(hostActivity).inflate(R.layout.header_common_use2, null);
            TextView tvContent = (TextView) v.findViewById(R.id.tv_content);
            tvContent.setText(getString(R.string.message_contact));
            CircleImageView ivIcon = (CircleImageView) v.findViewById(R.id.iv_icon);
            ivIcon.setImageResource(R.drawable.ic_message_contact);
            v.setOnClickListener(new ReloadClickListener(this));
            addHeader(v);
        }
        conversationAdapter = new ConversationListAdapter(hostActivity, conversations);
        conversationAdapter.setListener(this);
        conversationAdapter.setContactHelper(attentionManager);
        if (searchListener != null) {
            conversationAdapter.setFolderMode(true);
        }
        conversationList.setAdapter(conversationAdapter);
        conversationList.setOnItemClickListener(new ConversationItemClickListener(this));
        // The list's existing long-click listener is captured and handed to the wrapper so that it
        // can still be used.
        AdapterView.OnItemLongClickListener onItemLongClickListener = conversationList.getOnItemLongClickListener();
        conversationList.setOnItemLongClickListener(
                new ConversationItemLongClickListener(this, onItemLongClickListener)
        );
        conversationList.setOpenLongClickMod(true);
        conversationList.setHasMoreData(true);
        conversationList.showLoadMore(true, null);
        conversationList.setOnScrollListener(new ListScrollListener(this));
        topBar.setOnClickListener(new ScrollToTopClickListener2(this));
        if (searchListener == null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        titleView.setText("接收中…");
        conversationManager.clearStorage();
    }

    protected void addHeader(View v) {
        conversationList.addHeaderView(v);
    }

    protected void addSearchHeader() {
        searchBar.setSearchText("找人");
        conversationList.addHeaderView(searchBar);
    }

    /**
     * Iterates over a copy so the loop reads a snapshot of conversations. Only entries with top >=
     * 0 go to the sort screen.
     */
    void openSortedList() {
        List<ConversationInfo> sortConversationList = new ArrayList<>();
        List<ConversationInfo> conversationInfoList = new ArrayList<>(conversations);
        for (ConversationInfo conversationInfo : conversationInfoList) {
            if (conversationInfo.getTop() >= 0) {
                sortConversationList.add(conversationInfo);
            }
        }
        Intent intent = new Intent(hostActivity, ConversationTopSortFragment.class);
        intent.putParcelableArrayListExtra("listSortConversation", (ArrayList<? extends Parcelable>) sortConversationList);
        startFragment(intent);
    }

    /**
     * Dispatches a tapped row on its type code. For example, types 1 and 17 open a chat by
     * "imUsername", type 2 opens one by "imGroupName", and 8 and 16 open the user info screen by
     * id. Fast repeat taps return before anything happens. In search mode with a keyword, the
     * listener is told first. Unlisted types open nothing, but every tap that gets past the
     * fast-click check ends with a refresh.
     */
    protected void openUserInfo(ConversationInfo conversationInfo) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        if (!TextUtils.isEmpty(searchKeyword) && searchListener != null) {
            searchListener.onItemSelected();
        }
        if (conversationInfo.getType() == 3) {
            openNotifications();
        } else if (conversationInfo.getType() == 1 || conversationInfo.getType() == 17) {
            Intent intent = new Intent(hostActivity, ChattingActivity.class);
            intent.putExtra("imUsername", conversationInfo.getId());
            intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_17);
            startActivity(intent);
        } else if (conversationInfo.getType() == 2) {
            Intent intent = new Intent(hostActivity, ChattingActivity.class);
            intent.putExtra("imGroupName", conversationInfo.getId());
            intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_17);
            startActivity(intent);
        } else if (conversationInfo.getType() == 4) {
            openExamList();
        } else if (conversationInfo.getType() == 6) {
            openHomeworkList();
        } else if (conversationInfo.getType() == 7) {
            openGroupMessages();
        } else if (conversationInfo.getType() == 8 ||
                conversationInfo.getType() == 16) {
            openUserInfo(conversationInfo.getId());
        } else if (conversationInfo.getType() == 9) {
            openAtMe(conversationInfo);
        } else if (conversationInfo.getType() == 10) {
            openSpeciesList(conversationInfo);
        } else if (conversationInfo.getType() == 11) {
            openCourseConversation(conversationInfo);
        } else if (conversationInfo.getType() == 12) {
            openReplyMe(conversationInfo);
        } else if (conversationInfo.getType() == 13) {
            openContacts();
        } else if (conversationInfo.getType() == 14) {
            openWebAppMessages(conversationInfo);
        } else if (conversationInfo.getType() == 15) {
            openEmailHome();
        } else if (conversationInfo.getType() == 18) {
            openCommentMessages(conversationInfo);
        } else if (conversationInfo.getType() == 20) {
            openSpeciesWeb(conversationInfo);
        } else if (conversationInfo.getType() == 21) {
            // Type-21 rows must carry a FolderCache as their tag object.
            ConversationFolderManager.FolderCache folderCache = (ConversationFolderManager.FolderCache) conversationInfo.getTagObj();
            openFolder(folderCache.folder);
        } else if (conversationInfo.getType() == 22) {
            Intent intent = new Intent(hostActivity, RemindBoxActivity.class);
            startActivity(intent);
        } else if (conversationInfo.getType() == 23) {
            openCourseMissions();
        }
        refreshConversations();
    }

    private void openCourseMissions() {
        Intent intent = new Intent(hostActivity, CourseMissionListActivity.class);
        startActivity(intent);
    }

    private void openFolder(ConversationFolder folder) {
        Intent intent;
        Bundle bundle = new Bundle();
        bundle.putParcelable("folder", folder);

        intent = new Intent(hostActivity, FolderConversationFragment.class);

        intent.putExtras(bundle);
        startFragment(intent);
    }

    final void openContacts() {
        Intent intent = new Intent(hostActivity, ContactsActivity2.class);
        intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_17);
        startFragment(intent);
    }

    /**
     * Rows without course info do nothing. An empty chat id opens the large-course message screen;
     * otherwise the course chat opens with the chat id as the group name.
     */
    private void openCourseConversation(ConversationInfo conversationInfo) {
        ChatCourseInfo chatCourseInfo = conversationInfo.getChatCourseInfo();
        if (chatCourseInfo == null) {
            return;
        }
        String chatId = chatCourseInfo.getChatid();
        if (TextUtils.isEmpty(chatId)) {
            Intent intent = new Intent(hostActivity, LargeCourseMessageActivity.class);
            intent.putExtra("chatCourseInfo", chatCourseInfo);
            startActivity(intent);
        } else {
            openCourseChatActivity(chatCourseInfo);
        }
    }

    private void openCourseChatActivity(ChatCourseInfo chatCourseInfo) {
        Intent intent = new Intent(hostActivity, CourseChatActivity.class);
        intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_17);
        intent.putExtra("chatCourseInfo", chatCourseInfo);
        intent.putExtra("imGroupName", chatCourseInfo.getChatid() + "");
        startActivity(intent);
    }

    private void openReplyMe(ConversationInfo conversationInfo) {
        // The replies screen is a fragment with its own title bar, hosted by a container screen.
        startFragment(new Intent(hostActivity, ReplyMeAndMyReplyFragment.class));
        // The unread count of the species type is cleared only when it is above zero.
        int unreadCount = conversationInfo.getUnReadCount();
        if (unreadCount > 0) {
            speciesManager.clearUnreadByType(ConversationInfo.convertToMessageSpeciesType(conversationInfo.getType()));
        }
    }

    /**
     * Reloads with the current keyword on every resume, so returning from any opened screen
     * refreshes the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        loadData(searchKeyword);
    }

    /**
     * Starts a new thread on every call, and loadData calls it on each resume and display.
     */
    private void syncWithServer(Context ctx) {
        new Thread(new ClearConversationsRunnable(this, ctx)).start();
    }

    /**
     * Runs in this order: IM login, server sync, the one-time search footer, species, mail checks,
     * unread counts, folders (re-fetched only while the static folder cache is null), and then
     * conversations. In search mode the search footer is added before the load-more footer, so the
     * search-more row sits above it.
     */
    protected void loadData(String keyword) {
        refreshPending = false;
        ChatManager.getInstance(hostActivity).login3();
        syncWithServer(hostActivity);

        if (searchListener != null && firstLoad) {
            conversationList.setLoadMoreEnabled(false);
            conversationList.addFooterView(searchHeaderView);
            conversationList.addLoadMoreFooter();
        }
        refreshSpecies();
        updateMessageStatus();
        speciesManager.refreshUnreadCount();
        if (ConversationFolderManager.conversationItems == null) {
            folderManager = ConversationFolderManager.getInstance(hostActivity);
            folderManager.fetchAllFolders();
        }
        //界面显示后，加载聊天列表
        loadConversations(keyword);
        if (firstLoad) {
            firstLoad = false;
            if (findSearchHeaderIndex() >= 0) {
            }
        }
    }

    /**
     * Uses getChildAt, which indexes the rows currently laid out, so the search bar is found only
     * while it is among the first visible children; otherwise the result is -1.
     */
    private int findSearchHeaderIndex() {
        int index = -1;
        for (int i = 0; i < conversationList.getHeaderViewsCount(); i++) {
            View v = conversationList.getChildAt(i);
            if (v == searchBar) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Switches a search to remote contact paging. It marks the search as loaded, requests the
     * first page, hides the search-more row, shows load-more, and binds the next-page listener to
     * this keyword.
     */
    void enableLoadMore(String keyword) {
        searchLoaded = true;
        conversationList.setHasMoreData(true);
        loadContacts(keyword);
        searchMoreFooter.setVisibility(View.GONE);
        conversationList.showLoadMore(true, null);
        conversationList.setLoadNextPageListener(new RefreshListener(this, keyword));
    }

    /**
     * Reloads when the tab becomes visible; hiding it does nothing.
     */
    @Override
    public void setDisplayed(boolean displayed) {
        if (displayed) {
            loadData(searchKeyword);
        }
    }

    /**
     * Null entries are ignored and an empty keyword matches everything. Otherwise the title must
     * contain the keyword as a case-sensitive substring, and a null title never matches. For
     * example, "ab" matches "xabc" but not "ABC".
     */
    private void addIfMatches(List<ConversationInfo> results, ConversationInfo conversationInfo, String keyword) {
        if (conversationInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(keyword)) {
            results.add(conversationInfo);
        } else if (conversationInfo.getTitle() != null && conversationInfo.getTitle().contains(keyword)) {
            results.add(conversationInfo);
        }
    }

    /**
     * Appends matches to searchResults without clearing it, so searchResults must already exist.
     * An empty species list returns before any folder entry is built. The folder builder gets
     * addFolderMode true only for the main list.
     */
    void filterLocalConversations(String keyword) {
        List<ConversationInfo> conversationInfoList = conversationManager.loadMessageSpecies();
        if (conversationInfoList.isEmpty()) {
            return;
        }
        boolean addFolderMode = searchListener == null;
        ConversationInfo folderInfo = folderManager.buildSystemInfo(conversationInfoList, addFolderMode);
        if (folderInfo != null) {
            conversationInfoList.add(folderInfo);
        }
        for (ConversationInfo info : conversationInfoList) {
            addIfMatches(searchResults, info, keyword);
        }
    }

    private void openHomeworkList() {
        Intent intent = new Intent(hostActivity, HomeworkListActivity.class);
        intent.putExtra("type", ExamListFragment.examType);
        startActivity(intent);
    }

    private void openExamList() {
        Intent intent = new Intent(hostActivity, HomeworkListActivity.class);
        intent.putExtra("type", HomeworkListFragment.workType);
        startActivity(intent);
    }

    public void refreshConversations() {
        loadConversations(searchKeyword);
    }

    /**
     * Throttle example: a call at t=0 starts a task, and a call at t=100 ms is deferred into a
     * MSG_REFRESH_LIST 200 ms later. Further calls replace that pending message, so a burst ends
     * in one reload. In search mode an empty keyword loads nothing.
     */
    public void loadConversations(String keyword) {
        if (busy || (System.currentTimeMillis() - lastLoadTime < 300)) {
            handler.removeMessages(MSG_REFRESH_LIST);
            handler.sendEmptyMessageDelayed(MSG_REFRESH_LIST, 200);
        } else {
            if (searchListener == null || !TextUtils.isEmpty(keyword)) {
                new LoadConversationsTask(this, keyword).executeOnExecutor(TASK_EXECUTOR);
            }
        }
    }

    /**
     * With no rows, the first pass starts remote paging, and a later pass shows the empty tip
     * unless a page is still loading. With rows, a search not yet sent to the server shows the
     * search-more row and ends load-more; otherwise a list refresh is posted 10 ms later.
     */
    void updateEmptyState(String keyword) {
        if (conversations.isEmpty()) {
            if (!searchLoaded) {
                enableLoadMore(keyword);
            } else {
                if (!conversationList.isLoadingMore()) {
                    conversationList.showLoadMore(false, null);
                    emptyTipContainer.setVisibility(View.VISIBLE);
                    emptyArrowView.setVisibility(View.GONE);
                    emptyTipView.setText("没有数据");
                    emptyTipView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (!searchLoaded) {
                searchMoreFooter.setVisibility(View.VISIBLE);
                conversationList.loadMoreComplete();
            } else {
                handler.postDelayed(new RefreshListRunnable(this), 10);
            }
        }
    }

    /**
     * Built once and cached. Type 13 makes openUserInfo route a tap to openContacts. getString
     * throws when the fragment is detached, and the catch then leaves the title unset.
     */
    private ConversationInfo createContactsConversation() {
        if (contactsInfo == null) {
            contactsInfo = new ConversationInfo();
            contactsInfo.setType(13);
            try {
                contactsInfo.setTitle(getString(R.string.pcenter_message_Contacts));
            } catch (Exception e) {
                e.printStackTrace();
            }
            contactsInfo.setImageResourse(R.drawable.ic_contact);
        }
        return contactsInfo;
    }

    /**
     * Resets paging before the contact fetch, which reports back through ConversationPageTask.
     */
    final void reloadAllConversations() {
        conversationList.setHasMoreData(true);
        conversationManager.fetchContacts(new ConversationPageTask(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * Needs searchBar already inflated, and reads searchListener, so setCallback must come before
     * view creation for pull-to-refresh to be skipped. The skin listener registered here is
     * removed in onDestroy.
     */
    private void bindViews(View rootView) {
        titleView = findView(rootView, R.id.tvTitle);
        titleView.setText(hostActivity.getResources().getString(R.string.message_communication));
        topBar = findView(rootView, R.id.top);
        conversationList = findView(rootView, R.id.listView);
        emptyTipContainer = findView(rootView, R.id.vg_no_list_tip);
        emptyArrowView = findView(rootView, R.id.v_no_data_arrow);
        emptyTipView = findView(rootView, R.id.tv_no_data_tip);
        containerView = findView(rootView, R.id.contaier);
        // SwipeListView.SWIPE_MODE_ON is a library swipe-mode constant and is used as it stands.
        conversationList.setSwipeMode(SwipeListView.SWIPE_MODE_ON);
        loadingView = rootView.findViewById(R.id.viewLoading);
        loadingView2 = rootView.findViewById(R.id.viewLoading2);
        toTopView = findView(rootView, R.id.to_top);
        leftButton = findView(rootView, R.id.btnLeft);
        leftButton.setVisibility(View.GONE);
        rightButton = findView(rootView, R.id.btnRight);
        leftButton.setOnClickListener(this);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
        if (searchListener == null) {
            conversationList.enablePullToRefresh();
            conversationList.setOnRefreshListener(new PullRefreshListener(this));
        }
        searchBar.setOnClickListener(new OpenSearchClickListener(this));
        toTopView.setOnClickListener(this);
        loadingProgress = findView(rootView, R.id.pbLoadingTitle);
        loadingProgress.setVisibility(View.VISIBLE);
        applyTheme();
        SkinManager.addSkinListener(this);
    }

    /**
     * Resolves every skinned resource again on each call, so it serves both the first bind and
     * later skin changes.
     */
    private void applyTheme() {
        rightButton.setBackgroundResource(SkinManager.resolveSkinResource(hostActivity, R.drawable.icon_group_add));
        searchBar.applyTheme(SkinManager.getSkinMode());
        containerView.setBackgroundResource(SkinManager.resolveSkinResource(hostActivity, R.color.background));
        loadingView.setBackgroundResource(SkinManager.resolveSkinResource(hostActivity, R.color.background));
        topBar.setBackgroundResource(SkinManager.resolveSkinResource(hostActivity, R.drawable.top_toolbar_bg));
        titleView.setTextColor(SkinManager.getSkinColor(hostActivity, R.color.CommentTextColor));
        conversationList.setThemeMode(SkinManager.getSkinMode());
    }

    /**
     * The adapter is null until onActivityCreated, so a skin change before then only re-themes the
     * views.
     */
    @Override
    public void onSkinChanged() {
        applyTheme();
        if (conversationAdapter != null) {
            conversationAdapter.notifyDataSetChanged();
        }
    }

    public <T extends View> T findView(View information, int id) {
        return AndroidUtils.findViewById(information, id);
    }

    /**
     * The right button is matched by id and the other two views by identity; any other view is
     * ignored.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnRight) {
            showPopupMenu(view);
        } else if (view == leftButton) {
            hostActivity.onBackPressed();
        } else if (view == toTopView) {
            conversationList.setSelection(0);
        }
    }

    private void placeholder() {

    }

    /**
     * Folders (type 21) need confirmation in a dialog, which calls DeleteConversationListener; all
     * other rows are deleted at once.
     */
    @Override
    public void onDeleteClick(ConversationInfo conversationInfo) {
        if (conversationInfo.getType() == 21) {
            new CustomerDialog(hostActivity)
                    .setMessage("真的要删除文件夹吗(>﹏<)")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DeleteConversationListener(this, conversationInfo))
                    .show();
        } else {
            deleteConversation2(conversationInfo);
        }
    }

    /**
     * Only types 1 and 17 react, and they open the String overload of openUserInfo, the user info
     * screen.
     */
    @Override
    public void onItemClick(ConversationInfo conversationInfo) {
        if (conversationInfo.getType() == 1 ||
                conversationInfo.getType() == 17) {
            openUserInfo(conversationInfo.getId());
        }
    }

    /**
     * A folder opens its edit screen when it has a cache. Types 1, 2 and 11 open the move screen
     * with an empty current folder. Other rows tagged with the system folder are sent out of it
     * ("in" false), rows with any other folder tag are only closed, and untagged rows are sent in
     * ("in" true). Both move paths return through REQUEST_FOLDER_RESULT.
     */
    @Override
    public void onEditClick(ConversationInfo conversationInfo) {
        if (conversationInfo.getType() == 21) {
            ConversationFolderManager.FolderCache folderCache = (ConversationFolderManager.FolderCache) conversationInfo.getTagObj();
            if (folderCache != null) {
                Intent intent = new Intent(hostActivity, CreateConversationFolderActivity.class);
                intent.putExtra("conversationFolder", folderCache.folder);
                startActivity(intent);
            }
            conversationList.closeOpenedItems();
        } else if (conversationInfo.getType() == 1 || conversationInfo.getType() == 2 || conversationInfo.getType() == 11) {
            Intent intent = new Intent(hostActivity, MoveConversationFolderActivity.class);
            intent.putExtra("conversationInfo", conversationInfo);
            intent.putExtra("curFolderId", "");
            startActivity(intent);
            conversationList.closeOpenedItems();
        } else {
            Object tag = conversationInfo.getTagObj();
            if (tag != null && tag instanceof ConversationFolder) {
                ConversationFolder folder = (ConversationFolder) tag;
                if ("SYSTEM_MSG_FOLDER".equals(folder.getId())) {
                    Intent intent = new Intent(hostActivity, MoveToFolderFragment.class);
                    intent.putExtra("in", false);
                    intent.putExtra("conversationInfo", conversationInfo);
                    startFragmentForResult(intent, REQUEST_FOLDER_RESULT);
                }
                conversationList.closeOpenedItems();
            } else {
                Intent intent = new Intent(hostActivity, MoveToFolderFragment.class);
                intent.putExtra("in", true);
                intent.putExtra("conversationInfo", conversationInfo);
                startFragmentForResult(intent, REQUEST_FOLDER_RESULT);
                conversationList.closeOpenedItems();
            }

        }
    }

    /**
     * Saves the row, then re-sorts every non-type-17 row and appends extraConversations after
     * them. Type-17 rows are therefore left out of the rebuilt list unless extraConversations
     * holds them.
     */
    @Override
    public void onTopClick(ConversationInfo conversationInfo) {
        conversationList.closeOpenedItems();
        conversationManager.saveConversation(conversationInfo);
        List<ConversationInfo> sortConversationInfos = new ArrayList<>();
        for (int i = 0; i < conversations.size(); i++) {
            ConversationInfo c = conversations.get(i);
            if (c.getType() != 17) {
                sortConversationInfos.add(c);
            }
        }
        conversationManager.sortConversations(sortConversationInfos);
        if (extraConversations != null) {
            sortConversationInfos.addAll(extraConversations);
        }
        conversations.clear();
        conversations.addAll(sortConversationInfos);
        conversationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onToggleSelect(ConversationInfo conversationInfo, boolean shield) {
        // The shield flag is inverted before it is passed on.
        ValidateFriendActivity.startWithId(getActivity(), 3, conversationInfo.getId(), !shield);
    }

    /**
     * Binding a row marks it read. The system folder goes through CollectConversationIdsTask and
     * other folders through MarkAllReadTask2. Any other row marks its Hyphenate conversation read,
     * if one exists for the id, and then requests a refresh, which the throttle in
     * loadConversations coalesces.
     */
    @Override
    public void onItemBound(ConversationInfo info) {
        if (info.getType() == 21) {
            ConversationFolderManager.FolderCache folderCache = (ConversationFolderManager.FolderCache) info.getTagObj();
            if ("SYSTEM_MSG_FOLDER".equals(info.getId())) {
                markSystemFolderRead(folderCache);
            } else {
                markFolderRead(folderCache);
            }
        } else {
            EMConversation emConversation = EMClient.getInstance().chatManager().getConversation(info.getId());
            if (emConversation != null) {
                emConversation.markAllMessagesAsRead();
                refreshConversations();
            }
        }

    }

    @Override
    public void onItemRefresh(ConversationInfo conversationInfo) {


    }

    @Override
    public void onFolderClick(ConversationFolder folder) {
        openFolder(folder);
    }

    /**
     * Types 1, 2 and 11 delete the Hyphenate conversation, and the true flag removes its messages
     * too. Folders hand off to fetchFolders with SubmitResultTask and return before rows are
     * closed or refreshed. Any other type only closes rows and refreshes.
     */
    public void deleteConversation2(final ConversationInfo conversationInfo) {
        if (conversationInfo.getType() == 1 || conversationInfo.getType() == 2 || conversationInfo.getType() == 11) {
            EMClient.getInstance().chatManager().deleteConversation(conversationInfo.getId(), true);
        } else if (conversationInfo.getType() == 21) {
            folderManager.fetchFolders(conversationInfo.getId(), new SubmitResultTask(this));
            return;
        }
        conversationList.closeOpenedItems();
        refreshConversations();
    }

    /**
     * Null or empty folders start no task; otherwise the task runs on LOAD_EXECUTOR.
     */
    protected void markFolderRead(ConversationFolderManager.FolderCache folder) {
        if (folder != null && folder.conversionInfoList != null && !folder.conversionInfoList.isEmpty()) {
            new MarkAllReadTask2(this, folder).executeOnExecutor(LOAD_EXECUTOR);
        }
    }

    protected void markSystemFolderRead(ConversationFolderManager.FolderCache folder) {
        if (folder != null && folder.conversionInfoList != null && !folder.conversionInfoList.isEmpty()) {
            new CollectConversationIdsTask(this, folder).executeOnExecutor(LOAD_EXECUTOR);
        }
    }

    /**
     * Uses the host callback to push the fragment when one exists; otherwise it starts the
     * fragment through an intent.
     */
    private void openNotifications() {
        NoticeListFragment noticeFragment = new NoticeListFragment();
        if (getCallback() != null) {
            getCallback().addFragment(noticeFragment);
        } else {
            startFragment(new Intent(hostActivity, NoticeListFragment.class));
        }
    }

    private void openSpeciesList(ConversationInfo conversationInfo) {
        Bundle extras = new Bundle();
        extras.putString("messageSpeciesId", conversationInfo.getId());
        extras.putString("title", conversationInfo.getTitle());
        Intent intent = new Intent(hostActivity, SearchResultFragment.class);
        intent.putExtras(extras);
        startFragment(intent);
    }

    /**
     * Shows the menu at the top-right of the anchor's window, offset by 8 dp and 58 dp converted
     * to pixels, and registers it with WindowTracker.
     */
    protected void showPopupMenu(View anchorView) {
        PopupMenuHelper helper = new PopupMenuHelper();
        helper.setMenuCallback(new ChatPanelActionListener(this));
        PopupWindow popMenu = helper.buildMenu(hostActivity);
        popMenu.showAtLocation(anchorView, Gravity.TOP | Gravity.RIGHT, DisplayUtils.dp2px(hostActivity, 8.0f), DisplayUtils.dp2px(hostActivity, 58.0f));
        WindowTracker.getInstance().onPopupShown(popMenu);
    }

    public void openAddFriend() {
        Intent intent = new Intent(getActivity(), AddFriendActivity.class);
        getActivity().startActivityForResult(intent, REQUEST_ADD_FRIEND);
    }

    /**
     * Packs empty selection lists and a false dept flag into a nested bundle under "args".
     */
    public void openAddGroupMember() {
        Intent intent = new Intent(hostActivity, AddGroupMemberActivity.class);
        Bundle extras = new Bundle();
        extras.putInt(FromConstants.EXTRA_FROM, FromConstants.TYPE_4);
        extras.putParcelableArrayList("selectedItems", new ArrayList<Parcelable>());
        extras.putParcelableArrayList("selectedDeptItems", new ArrayList<Parcelable>());
        extras.putBoolean("selUserInDept", false);
        intent.putExtra("args", extras);
        startActivity(intent);
    }

    public void openEmailHome() {
        Intent intent = new Intent(hostActivity, EmailPullHomeActivity.class);
        startActivity(intent);
    }

    public void openSelectPerson() {
        Intent intent = new Intent(hostActivity, SelPersonActivity.class);
        intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_4);
        intent.putExtra("selectedItems", new SelPersonInfo());
        intent.putExtra("title", hostActivity.getString(R.string.pcenter_message_SelectPeople));
        startActivity(intent);
    }

    public void openSelectPersonForMessage() {
        Intent intent = new Intent(hostActivity, SelPersonActivity.class);
        intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_5);
        intent.putExtra("selectedItems", new SelPersonInfo());
        intent.putExtra("title", "发消息");
        startActivity(intent);
    }

    protected void updateMessageStatus() {
        MessageUtils emailMessageUtils = MessageUtils.getInstance(hostActivity);
        emailMessageUtils.startMailChecks();
    }

    protected void refreshSpecies() {
        speciesManager.loadSpecies();
    }

    private void openGroupMessages() {
        Intent intent = new Intent(hostActivity, GroupMessageActivity.class);
        startActivity(intent);
    }

    private void openCommentMessages(ConversationInfo conversationInfo) {
        Intent intent = new Intent(hostActivity, CommentValidateMsgActivity.class);
        startActivity(intent);
        int unreadCount = conversationInfo.getUnReadCount();
        if (unreadCount > 0) {
            speciesManager.clearUnreadByType(ConversationInfo.convertToMessageSpeciesType(conversationInfo.getType()));
        }
    }

    private void openUserInfo(String userId) {
        Intent intent = new Intent(hostActivity, LoginInfoActivity.class);
        intent.putExtra("uid", userId);
        startActivity(intent);
    }

    private void openAtMe(ConversationInfo conversationInfo) {
        Intent intent = new Intent(hostActivity, AtMeActivity.class);
        startActivity(intent);
        speciesManager.clearUnreadById(conversationInfo.getId());
    }

    private void openWebAppMessages(ConversationInfo conversationInfo) {
        String url = ApiUrls.rankListUrl();
        Intent intent = new Intent(hostActivity, WebAppViewerActivity.class);
        intent.putExtra("useClientTool", 1);
        intent.putExtra("title", " ");
        intent.putExtra("url", url);
        startActivity(intent);
        int unreadCount = conversationInfo.getUnReadCount();
        if (unreadCount > 0) {
            speciesManager.clearUnreadByType(ConversationInfo.convertToMessageSpeciesType(conversationInfo.getType()));
        }
    }

    /**
     * The row must carry a MessageSpecies as its second tag; without one nothing opens. The
     * species supplies both the url and the toolbar type.
     */
    private void openSpeciesWeb(ConversationInfo conversationInfo) {
        MessageSpecies messageSpecies = (MessageSpecies) conversationInfo.getTagObj2();
        if (messageSpecies != null) {
            String url = messageSpecies.getMessageListUrl();
            Intent intent = new Intent(hostActivity, WebAppViewerActivity.class);
            intent.putExtra("useClientTool", messageSpecies.getToolbarType());
            intent.putExtra("title", "");
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    /**
     * Fills the cache only when it is empty, and setKeyword clears it first, so each keyword gets
     * one synchronous DAO search on the calling thread. A null result leaves the cache empty.
     */
    private void loadPersonCache(String keyword) {
        if (personCache.isEmpty()) {
            List<ContactPersonInfo> persons = personDao.searchVisible(keyword);
            if (persons != null) {
                personCache.addAll(persons);
            }
        }
    }

    /**
     * Skips contacts already shown as type-1 search results. For example, if searchResults has a
     * type-1 row with id "u1", a contact with uid "u1" is left out. Persons that toConversation
     * turns into null are dropped too.
     */
    List<ConversationInfo> buildConversationsFromContacts(List<ContactPersonInfo> contactPersonInfos) {
        List<String> uids = new ArrayList<>();
        if (searchResults != null && !searchResults.isEmpty()) {
            for (int i = 0; i < searchResults.size(); i++) {
                ConversationInfo conversationInfo = searchResults.get(i);
                if (conversationInfo.getType() == 1) {
                    uids.add(conversationInfo.getId());
                }
            }
        }
        List<ConversationInfo> contacts = new ArrayList<>();
        for (int i = 0; i < contactPersonInfos.size(); i++) {
            ContactPersonInfo p = contactPersonInfos.get(i);
            if (uids.contains(p.getUid())) {
                continue;
            }
            ConversationInfo conversationInfo = conversationManager.toConversation(p);
            if (conversationInfo != null) {
                contacts.add(conversationInfo);
            }
        }
        return contacts;
    }

    /**
     * Returns at once while a load is running. The page is loadedPersons.size() / 20 + 1, so 45
     * loaded persons request page 3. The old loader is destroyed so that initLoader builds a new
     * one with this url.
     */
    void loadContacts(String keyword) {
        if (contactLoading) {
            return;
        }
        contactLoading = true;
        loaderManager.destroyLoader(CONTACT_LOADER_ID);
        String url = ApiUrls.searchUserWithCntUrl(keyword, loadedPersons.size() / PAGE_SIZE + 1, PAGE_SIZE);
        Bundle args = new Bundle();
        args.putString("url", url);
        loaderManager.initLoader(CONTACT_LOADER_ID, args, new ContactLoaderCallbacks());
    }

    @Override
    public void onTabEntered() {
        paused = false;
    }

    @Override
    public void onTabExited() {
        paused = true;
    }

    /**
     * Resets all search state for the new keyword: the cache, the paging flags, the tips, the
     * footer, the loaded persons and the rows. It then loads local persons, refreshes, and binds
     * the search header click to this keyword.
     */
    @Override
    public void setKeyword(String keyword) {
        this.searchKeyword = keyword;
        personCache.clear();
        searchLoaded = false;
        conversationList.setLoadNextPageListener(null);
        conversationList.setHasMoreData(false);
        emptyTipView.setVisibility(View.GONE);
        emptyTipContainer.setVisibility(View.GONE);
        searchMoreFooter.setVisibility(View.GONE);
        loadedPersons.clear();
        conversations.clear();
        conversationAdapter.notifyDataSetChanged();
        loadPersonCache(keyword);
        refreshConversations();
        searchHeaderView.setOnClickListener(new OnTagClickListener(this, keyword));
    }

    /**
     * Must be called before onCreateView, because bindViews and onActivityCreated choose the mode
     * from this field.
     */
    @Override
    public void setCallback(SearchListener listener) {
        this.searchListener = listener;
    }

    @Override
    public void onSearch() {

    }

    /**
     * Every person is appended to loadedPersons so that paging counts stay right. Only persons
     * whose uid is not yet in personCache are added there, typed as 11. For example, a page of A
     * and B with B already cached adds only A.
     */
    private void mergeContacts(List<ContactPersonInfo> persons) {
        loadedPersons.addAll(persons);
        for (ContactPersonInfo person : persons) {
            boolean find = false;
            for (ContactPersonInfo contact : personCache) {
                if (person.getUid().equals(contact.getUid())) {
                    find = true;
                    break;
                }
            }
            if (!find) {
                person.setType(11);
                personCache.add(person);
            }
        }
    }

    @Subscribe
    public void onDoubleClickMessageIcon(MessageIconDoubleClickEvent event) {
        // Reacts only while this fragment is the visible one.
        if (getUserVisibleHint()) {
            scrollToFirstUnread();
        }
    }

    /**
     * Scans data indexes from the first visible position, and skips unread chats of types 1, 2 and
     * 11 whose id is in no-disturb mode; the group flag is true for any type but 1. A hit selects
     * its index plus the header count, so 2 headers and a hit at 5 give 7. No hit scrolls to the
     * top.
     */
    private void scrollToFirstUnread() {
        int index = -1;
        if (!conversations.isEmpty()) {
            int headIndex = conversationList.getHeaderViewsCount();
            int start = conversationList.getFirstVisiblePosition();
            for (int i = start; i < conversations.size(); i++) {
                ConversationInfo conversationInfo = conversations.get(i);
                if (conversationInfo.getUnReadCount() > 0) {
                    int type = conversationInfo.getType();
                    if (type == 2 || type == 1 || type == 11) {
                        if (ChatConversationManager.isNoDisturbingId(type != 1, conversationInfo.getId())) {
                            continue;
                        }
                    }
                    index = i;
                    break;
                }
            }
            if (index < 0) {
                conversationList.setSelection(0);
            } else {
                conversationList.setSelection(index + headIndex);
            }
        }
    }

    /**
     * Debounces updates on the main thread: each event restarts a 500 ms timer, so a burst sends
     * one MSG_UPDATE_TOP 500 ms after the last event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateConversationInfo(ConversationUpdateEvent event) {
        handler.removeMessages(MSG_UPDATE_TOP);
        handler.sendEmptyMessageDelayed(MSG_UPDATE_TOP, 500);


    }

    final void notifyAdapterChanged() {
        conversationAdapter.notifyDataSetChanged();
    }


    /**
     * Null or empty selections do nothing. Otherwise every selected id goes to the flower loader,
     * which reports back through LoadListTask.
     */
    protected void shareConversations(List<ConversationInfo> selectedItems) {
        if (selectedItems == null || selectedItems.isEmpty()) {
            return;
        }
        List<String> uids = new ArrayList<>();
        for (int i = 0; i < selectedItems.size(); i++) {
            ConversationInfo con = selectedItems.get(i);
            uids.add(con.getId());
        }
        if (!uids.isEmpty()) {
            FriendFlowerUpdater updater = new FriendFlowerUpdater(hostActivity);
            updater.setUids(uids);
            updater.loadFlowers(new LoadListTask(this));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHAT_RESULT) {
            if (resultCode == Activity.RESULT_OK) {
                conversationAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_FOLDER_RESULT) {
            // "in" true moves the row into the system folder and refreshes. False moves it to the
            // root folder without refreshing here.
            if (resultCode == Activity.RESULT_OK && data != null) {
                ConversationInfo conversationInfo = data.getParcelableExtra("conversationInfo");
                boolean in = data.getBooleanExtra("in", false);
                if (conversationInfo != null) {
                    if (in) {
                        folderManager.moveToSystemFolder(conversationInfo);
                        refreshConversations();
                    } else {
                        folderManager.moveToRootFolder(conversationInfo);
                    }

                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the addSkinListener call made in bindViews.
        SkinManager.removeSkinListener(this);
    }
}
