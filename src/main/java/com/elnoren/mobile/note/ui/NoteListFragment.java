/*
 * Shows either the folder list or the sub-notebooks and notes of one notebook, for browsing or, in
 * choice mode, for picking notes and notebooks. refreshList starts a NoteLoadTask2 on a shared
 * executor, but only while the fragment is resumed. Share-note results from
 * ShareNotesLoaderCallbacks are merged into pendingNotes and written into items, the list the
 * adapter draws. EventBus events for sync finish, refresh, placeholder and notebook context
 * trigger reloads or close the screen. Swipe and menu actions update the DAOs, then either re-sort
 * through commitChanges or resync one entry through the cache. The selection lists live in the
 * fragment arguments and go back to the caller as an activity result.
 */
package com.elnoren.mobile.note.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.ActivityLauncher;
import com.elnoren.mobile.app.SearchFragment;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.common.ThreadPools;
import com.elnoren.mobile.group.GroupManager2;
import com.elnoren.mobile.group.NotifyFrom;
import com.elnoren.mobile.group.TopicPraiseTask;
import com.elnoren.mobile.history.ResourceRecorder;
import com.elnoren.mobile.login.RealNameGuard;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.ContentItems;
import com.elnoren.mobile.note.FolderItem;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.NoteBookSelectListener;
import com.elnoren.mobile.note.NoteGroup;
import com.elnoren.mobile.note.NoteImage;
import com.elnoren.mobile.note.NoteInfo;
import com.elnoren.mobile.note.NoteSorter;
import com.elnoren.mobile.note.NoteSyncManager;
import com.elnoren.mobile.note.NoteUpdateNotifier;
import com.elnoren.mobile.note.PublicNoteBookHelper;
import com.elnoren.mobile.note.ShareNoteLoader;
import com.elnoren.mobile.note.model.NoteBookContext;
import com.elnoren.mobile.note.event.NoteRefreshEvent;
import com.elnoren.mobile.note.model.NotePlaceholder;
import com.elnoren.mobile.note.model.SyncFinishEvent;
import com.elnoren.mobile.note.bean.TShareNoteDataList;
import com.elnoren.mobile.note.db.NoteBookDao;
import com.elnoren.mobile.note.db.NoteDao;
import com.elnoren.mobile.note.sync.NoteCacheManager;
import com.elnoren.mobile.note.util.NoteBookRangeUtil;
import com.elnoren.mobile.note.widget.NoteListTitleBar;
import com.elnoren.mobile.note.widget.NoteMenuPopup;
import com.elnoren.mobile.search.widget.SearchBar;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.image.loader.ImageScrollListener;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TData;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.SwipeListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NoteListFragment extends SearchFragment implements View.OnClickListener, NoteBookSelectListener, NoteListAdapter.NoteActionListener {
    /**
     * Depth limit for folders; the checks below compare against the literal 5, so a notebook at
     * level 4 can still get a sub-folder and one at level 5 cannot.
     */
    private static final int MAX_LEVEL = 5;
    public static final int REQUEST_CREATE_NOTEBOOK = 65284;
    private static final int REQUEST_EDIT_NOTEBOOK = 65281;
    public static final int REQUEST_LOAD_SHARE_NOTES = 65282;
    private static final int REQUEST_MOVE_FOLDER = 662;
    private static final int REQUEST_OPEN_NOTEBOOK = 65283;
    public static final int REQUEST_SELECT_FOLDER = 65285;
    /**
     * One executor is shared by every instance, so list loads from several open screens run on the
     * same pool.
     */
    private static Executor EXECUTOR = ThreadPools.defaultExecutor();
    /**
     * Read from the FromConstants.EXTRA_FROM argument; it picks the adapter view type and decides
     * whether the confirm button counts notebooks.
     */
    private int listType;
    NoteListTitleBar titleBar;
    private View searchBarView = null;
    private SearchBar searchBar = null;
    private NoteSorter noteOperator;
    NoteDao noteManager;
    NoteBookDao noteBookManager;
    /**
     * Set through setKeyword; in callback mode a non-empty keyword is what lets refreshList run at
     * all.
     */
    String searchKeyword;
    private Button rightButton;
    private Button rightButton2;
    private TextView titleView;
    private View titleBarView;
    private Button leftButton;
    View searchContainer;
    SwipeListView listView;
    Activity activity;
    Bundle args;
    NoteBook noteBook;
    NoteCacheManager noteDataCache;
    View loadingView;
    private View emptyTipView;
    private View emptyArrowView;
    private View friendBarView;
    private View friendBarContainer;
    private TextView nameView;
    private TextView messageView;
    private TextView timeView;
    /**
     * The rows the adapter shows, mixing NoteBook and Note/NoteInfo entries; it is changed in
     * place and followed by notifyDataSetChanged.
     */
    ArrayList<Parcelable> items;
    NoteListAdapter adapter;
    /**
     * Local notes waiting for server counts; handleShareNotes turns them into NoteInfo rows and
     * then clears the list.
     */
    List<Note> pendingNotes;
    Handler handler;
    /**
     * Choice mode comes from the "choiceModel" argument and changes the buttons, the swipe mode
     * and the result sent back on close.
     */
    boolean choiceMode;
    boolean slideMode;
    /**
     * The selected notes and notebooks start empty but are replaced in onAttach by any lists
     * passed in the arguments.
     */
    ArrayList<Note> selectedNotes;
    ArrayList<NoteBook> selectedBooks;
    /**
     * Width of one thumbnail cell, sent in the share-notes URL.
     */
    private int itemWidth;
    private TextView emptyTextView;
    private LoaderManager loaderManager;
    private NoteSyncManager noteRefreshHelper;
    /**
     * Only the latest load task is kept, so refreshList can cancel it before starting another.
     */
    private AsyncTask<Void, Void, List<Parcelable>> loadTask;
    /**
     * Defaults to -1 when the arguments have no "openedState"; 1 picks the folder menu and a
     * positive value picks the second root title.
     */
    int openedState;
    private int pageIndex = 1;
    private int pageSize = 30;
    private ArrayList<Note> loadedNotes = new ArrayList<>();
    private ArrayList<Note> cachedNotes = new ArrayList<>();

    public static NoteListFragment newInstance(Bundle args) {
        NoteListFragment fragment = new NoteListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing for an empty id or an id the local notebook table does not know, so callers
     * need no checks of their own.
     */
    public static void openNoteBook(Activity from, String bookId) {
        if (!TextUtils.isEmpty(bookId)) {
            NoteBook book = NoteBookDao.getInstance(from).getNoteBookByCid(bookId);
            if (book != null) {
                startNoteListActivity(from, book);
            }
        }
    }

    /**
     * The fragment class is put in the intent both as the component and under "fragment", so the
     * swipe-back host activity can build this fragment with the notebook extra as its argument.
     */
    public static void startNoteListActivity(Activity context, NoteBook book) {
        Intent intent = new Intent(context, NoteListFragment.class);
        intent.putExtra("noteBook", book);
        ComponentName component = intent.getComponent();
        if (component == null) {
            throw new IllegalArgumentException("intent must has a ComponentName with class is instance of Fragment");
        }
        intent.putExtra("fragment", component.getClassName());
        ActivityLauncher.startSwipeBackActivity(context, intent);
    }

    /**
     * The handler is created here, not in onAttach, so it exists before any lifecycle callback can
     * post to it.
     */
    public NoteListFragment() {
        this.selectedNotes = new ArrayList<>();
        this.selectedBooks = new ArrayList<>();
        this.openedState = -1;
        this.handler = new RefreshHandler(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        this.loaderManager = getLoaderManager();
        this.noteManager = NoteDao.getInstance(activity);
        this.noteBookManager = NoteBookDao.getInstance(activity);
        this.noteDataCache = NoteCacheManager.getInstance(activity);
        this.noteOperator = new NoteSorter(activity);
        this.args = getArguments();
        Bundle bundle = this.args;
        this.noteBook = (NoteBook) bundle.getParcelable("noteBook");
        this.openedState = bundle.getInt("openedState", -1);
        this.listType = bundle.getInt(FromConstants.EXTRA_FROM);
        this.choiceMode = bundle.getBoolean("choiceModel", false);
        // A passed-in selection replaces the empty lists from the constructor; otherwise the empty
        // lists are stored in the arguments so that later reads of the arguments, such as in
        // canGoBack, include a selection entry.
        ArrayList<Note> localSelectedNotes = bundle.getParcelableArrayList("listSelectedNote");
        ArrayList<NoteBook> localSelectedNoteBooks = bundle.getParcelableArrayList("listSelectedNoteBook");
        if (localSelectedNotes != null) {
            this.selectedNotes = localSelectedNotes;
        } else {
            bundle.putParcelableArrayList("listSelectedNote", this.selectedNotes);
        }
        if (localSelectedNoteBooks != null) {
            this.selectedBooks = localSelectedNoteBooks;
        } else {
            bundle.putParcelableArrayList("listSelectedNoteBook", this.selectedBooks);
        }
        NoteBook cachedNoteBook = this.noteBook;
        // The passed notebook is replaced with the database copy by cid, unless that copy has edit
        // status 2, in which case the passed one is kept. The arguments are updated so they match
        // the copy shown.
        if (cachedNoteBook != null && (cachedNoteBook = this.noteBookManager.getNoteBookByCid(cachedNoteBook.getCid())) != null && cachedNoteBook.getEditStatus() != 2) {
            this.noteBook = cachedNoteBook;
            bundle.putParcelable("noteBook", this.noteBook);
        }
        // Only browsing of a level-1 notebook refreshes the share range and records the visit;
        // picking in choice mode records nothing.
        if (!this.choiceMode && this.noteBook != null && this.noteBook.getLevel() == 1) {
            NoteBookRangeUtil.refreshShareRange(this.noteBook, activity);
            ResourceRecorder.getInstance().recordNote(activity, this.noteBook);
        }
        // Three cells fit in the screen width after 36dp of spacing; for example a 1080 px screen
        // at density 3 gives (1080 - 108) / 3 = 324 px.
        this.itemWidth = (DisplayUtils.getScreenWidth(activity) - DisplayUtils.dpToPx(activity, 36.0f)) / 3;
        this.noteRefreshHelper = NoteSyncManager.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View topicView = null;
        // The search bar and friend bar are inflated without a parent because they are added later
        // as list header views.
        if (container != null) {
            topicView = inflater.inflate(R.layout.fragment_notebook_result_list, container, false);
            this.searchBarView = inflater.inflate(R.layout.search_bar_normal, (ViewGroup) null);
            this.friendBarView = inflater.inflate(R.layout.friend_notebook_item_bar, (ViewGroup) null);
            this.searchBar = (SearchBar) this.searchBarView.findViewById(R.id.searchBar);
            // The sticky NoteRefreshEvent is delivered straight away on registration. This
            // triggers refreshList, which does nothing until the fragment is resumed.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            initFriendBar();
            this.friendBarContainer.setOnClickListener(this);
            initViews(topicView);
            setupTitleBar();
            refreshList();
        }
        return topicView;
    }

    /**
     * Must run before onCreateView sets the friend bar click listener, because this is where
     * friendBarContainer is looked up.
     */
    public void initFriendBar() {
        this.friendBarContainer = this.friendBarView.findViewById(R.id.v_friend_bar);
        this.nameView = (TextView) this.friendBarView.findViewById(R.id.tvName);
        this.messageView = (TextView) this.friendBarView.findViewById(io.vov.vitamio.R.id.tvMessage);
        this.timeView = (TextView) this.friendBarView.findViewById(R.id.tvTime);
        this.nameView.setText("好友笔记");
    }

    @Override
    public void onResume() {
        super.onResume();
        NoteBook cachedNoteBook = this.noteBook;
        if (cachedNoteBook != null && (cachedNoteBook = this.noteBookManager.getNoteBookByCid(cachedNoteBook.getCid())) != null) {
            this.noteBook = cachedNoteBook;
        }
        refreshList();
    }

    @Override
    public void setKeyword(String keyword) {
        super.setKeyword(keyword);
        this.searchKeyword = keyword;
        refreshList();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * hasCallback is the embedded search mode: it drops the notebook, hides the title bar, skips
     * the search header and makes the adapter compact.
     */
    private void initViews(View layout) {
        if (this.hasCallback) {
            this.noteBook = null;
        }
        this.searchBar.setOnClickListener(new NoteSearchClickListener(this));
        this.searchContainer = this.searchBar.findViewById(io.vov.vitamio.R.id.container);
        this.titleBarView = layout.findViewById(com.gartetor.core.R.id.viewTitleBar);
        this.titleBarView.setOnClickListener(new NoteAddClickListener(this));
        if (!this.hasCallback) {
            this.titleBarView.setVisibility(View.VISIBLE);
        } else {
            this.titleBarView.setVisibility(View.GONE);
        }
        this.loadingView = layout.findViewById(R.id.viewLoading);
        this.emptyTipView = layout.findViewById(R.id.vg_no_list_tip);
        this.emptyArrowView = layout.findViewById(R.id.tv_no_data_arrow);
        this.leftButton = (Button) layout.findViewById(com.gartetor.core.R.id.btnLeft);
        this.leftButton.setOnClickListener(this);
        this.rightButton = (Button) layout.findViewById(com.gartetor.core.R.id.btnRight2);
        this.rightButton.setVisibility(View.VISIBLE);
        this.rightButton.setCompoundDrawablesWithIntrinsicBounds(com.gartetor.bookstore.R.drawable.home_menu_left, 0, 0, 0);
        this.titleBar = (NoteListTitleBar) this.titleBarView;
        this.titleView = (TextView) layout.findViewById(io.vov.vitamio.R.id.tvTitle);
        this.titleView.setTextColor(Color.BLACK);
        initTitleBarButtons(layout);
        this.rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_new_topic, 0, 0, 0);
        if (this.choiceMode || this.hasCallback) {
            this.rightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            this.rightButton2.setCompoundDrawablesWithIntrinsicBounds(com.gartetor.bookstore.R.drawable.home_menu_left, 0, 0, 0);
            this.rightButton2.setVisibility(View.VISIBLE);
            this.rightButton2.setOnClickListener(this);
        }
        // With no notebook the title depends on openedState: a value of 0 or below shows the "my
        // notes" string resource, and a positive value shows the shared-folder title.
        if (this.noteBook != null) {
            this.titleView.setText(this.noteBook.getName());
            if (this.noteBook.getOpenedState() == 2) {
            }
        } else {
            this.titleView.setText(this.openedState <= 0 ? this.activity.getString(R.string.dynamic_my_note) : "共享给好友");
        }
        this.listView = (SwipeListView) layout.findViewById(R.id.lvTopic);
        if (!this.choiceMode) {
            this.listView.setSwipeMode(SwipeListView.SWIPE_MODE_DEFAULT);
        }
        // The refresh header is set up before the listeners and header views are added;
        // pull-to-refresh then reaches NoteRefreshListener, and onSyncFinish ends the refresh.
        this.listView.setupRefreshHeader();
        setListeners();
        if (!this.hasCallback) {
            this.listView.addHeaderView(this.searchBarView);
        }
        // The adapter receives the live selection lists, so selectAll and toggle changes show
        // after notifyDataSetChanged with no copying.
        this.items = new ArrayList<>();
        this.pendingNotes = new ArrayList<>();
        this.adapter = new NoteListAdapter(this.activity);
        this.adapter.setListener(this);
        this.adapter.setItems(this.items);
        this.adapter.setNoteBook(this.noteBook);
        this.adapter.setChoiceMode(this.choiceMode);
        this.adapter.setCheckedNotes(this.selectedNotes);
        this.adapter.setCheckedNoteBooks(this.selectedBooks);
        this.adapter.setViewType(this.listType);
        this.listView.setAdapter(this.adapter);
        this.emptyTextView = (TextView) layout.findViewById(R.id.tvNoDataTip);
        // The empty text has three cases: "no search result" in callback mode, a no-notes message
        // when a notebook is open, and a create-folder prompt at the root.
        if (this.hasCallback) {
            this.adapter.setCompact(true);
            this.emptyTextView.setText(getString(R.string.note_nosearchresult));
        } else if (this.noteBook != null) {
            if (this.choiceMode) {
                this.emptyTextView.setText("还没有任何笔记哦");
            } else {
                String emptyTip = getString(R.string.note_nonoteandwrite);
                // The clickable part is found by searching the resource text, so a translation
                // without that phrase falls back to plain text with no link.
                int linkStart = emptyTip.indexOf("写一条");
                if (linkStart >= 0) {
                    SpannableString ss = new SpannableString(emptyTip);
                    // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE; LinkMovementMethod is needed
                    // below or taps on NoteLinkSpan would not reach it.
                    ss.setSpan(new NoteLinkSpan(this), linkStart, "写一条".length() + linkStart, 33);
                    this.emptyTextView.setText(ss);
                    this.emptyTextView.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    this.emptyTextView.setText(emptyTip);
                }
            }
        } else {
            this.emptyTextView.setText("没有笔记文件夹,新建一个吧");
        }
        this.listView.setOpenLongClickMod(true);
        // In choice mode the confirm button gets its count straight away, because selections
        // passed in the arguments already exist.
        if (this.choiceMode) {
            updateConfirmButton();
        }
    }

    /**
     * A long jump first moves to row 10 and then, after 20 ms, runs ScrollToTopRunnable, so the
     * final scroll covers at most about ten rows. When the list is already at row 0 nothing
     * happens.
     */
    final void scrollListToTop() {
        if (this.listView != null) {
            int firstPosition = this.listView.getFirstVisiblePosition();
            int lastPosition = this.listView.getLastVisiblePosition();
            if (firstPosition != 0) {
                if (lastPosition > 10) {
                    this.listView.setSelection(10);
                }
                this.listView.postDelayed(new ScrollToTopRunnable(this), 20L);
            }
        }
    }

    /**
     * Runs after rightButton is found in initViews, because it sets that button's listener. When
     * choice mode is off it gets NoteCancelClickListener; when it is on, the icon is cleared and
     * it gets NoteMoreClickListener.
     */
    private void initTitleBarButtons(View layout) {
        this.titleBar.radioGroup.setVisibility(View.GONE);
        this.titleView.setVisibility(View.VISIBLE);
        this.rightButton2 = (Button) layout.findViewById(com.gartetor.core.R.id.btnRight);
        if (!this.choiceMode) {
            this.rightButton.setOnClickListener(new NoteCancelClickListener(this));
        } else {
            this.rightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            this.rightButton.setOnClickListener(new NoteMoreClickListener(this));
        }
        this.leftButton.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the current selections back on the activity's own launch intent with RESULT_OK and
     * closes the screen; onSearch uses the same path.
     */
    final void finishWithSelection() {
        Intent data = this.activity.getIntent();
        data.putParcelableArrayListExtra("listSelectedNote", this.selectedNotes);
        data.putParcelableArrayListExtra("listSelectedNoteBook", this.selectedBooks);
        this.activity.setResult(Activity.RESULT_OK, data);
        this.activity.finish();
    }

    /**
     * Image loading uses ImageScrollListener, and item clicks, long clicks, pull-to-refresh and
     * the title bar's select-all are each handled by a small class bound to this fragment.
     */
    private void setListeners() {
        this.listView.setOnItemLongClickListener(new NoteItemLongClickListener(this));
        ImageScrollListener listener = new ImageScrollListener(ImageLoader2.getInstance(), false, true);
        this.listView.setOnScrollListener(listener);
        this.listView.setOnRefreshListener(new NoteRefreshListener(this));
        this.listView.setOnItemClickListener(new NoteListItemClickListener(this));
        this.titleBar.setOnSelectAllListener(new NoteSelectionChangeListener(this));
    }

    /**
     * Both lists are cleared first, so select-all with false empties the selection, and select-all
     * with true rebuilds it from every NoteBook and Note in items with no duplicates.
     */
    final void selectAll(boolean select) {
        this.selectedNotes.clear();
        this.selectedBooks.clear();
        if (select) {
            for (Object o : this.items) {
                if (o instanceof NoteBook) {
                    NoteBook book = (NoteBook) o;
                    this.selectedBooks.add(book);
                } else if (o instanceof Note) {
                    Note note = (Note) o;
                    this.selectedNotes.add(note);
                }
            }
        }
        updateConfirmButton();
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Notes are matched by cid, not by object identity. For example, with notes A and B selected,
     * toggling a fresh copy of A removes the stored A and leaves only B; toggling C appends it.
     */
    final void toggleNoteSelection(Note note) {
        boolean contains = false;
        int i = 0;
        while (true) {
            if (i < this.selectedNotes.size()) {
                Note selectedNote = this.selectedNotes.get(i);
                if (!selectedNote.getCid().equals(note.getCid())) {
                    i++;
                } else {
                    this.selectedNotes.remove(i);
                    contains = true;
                    break;
                }
            } else {
                break;
            }
        }
        // Only an unmatched note is appended, so one toggle call either removes exactly one entry
        // or adds exactly one.
        if (!contains) {
            this.selectedNotes.add(note);
        }
        this.adapter.notifyDataSetChanged();
        updateConfirmButton();
    }

    /**
     * Same cid-based add-or-remove as toggleNoteSelection, applied to the selected notebook list.
     */
    final void toggleNoteBookSelection(NoteBook note) {
        boolean contains = false;
        int i = 0;
        while (true) {
            if (i < this.selectedBooks.size()) {
                NoteBook selectedNote = this.selectedBooks.get(i);
                if (!selectedNote.getCid().equals(note.getCid())) {
                    i++;
                } else {
                    this.selectedBooks.remove(i);
                    contains = true;
                    break;
                }
            } else {
                break;
            }
        }
        if (!contains) {
            this.selectedBooks.add(note);
        }
        this.adapter.notifyDataSetChanged();
        updateConfirmButton();
    }

    /**
     * Picks the popup by context: at the root, openedState 1 gives the folder menu and any other
     * value gives the basic menu. Inside a notebook with opened state 2, the shared variant is
     * used and sub-folders are allowed below level 5. Other notebooks get the plain variant, with
     * sub-folders allowed below level 5.
     */
    public void showMoreMenu(View anchor) {
        boolean canCreateSubFolder = false;
        NoteMenuPopup popup = new NoteMenuPopup();
        popup.setListener(new NoteOperationListener(this));
        PopupWindow menu = null;
        NoteBook noteBook = this.noteBook;
        if (noteBook == null) {
            if (this.openedState == 1) {
                menu = popup.createFolderMenu(this.activity);
            } else {
                menu = popup.createBasicMenu(this.activity);
            }
        } else if (noteBook.getOpenedState() == 2) {
            if (this.noteBook.getLevel() < 5) {
                canCreateSubFolder = true;
            }
            menu = popup.createMenu(this.activity, canCreateSubFolder, true);
        } else if (this.noteBook.getLevel() < 5) {
            menu = popup.createMenu(this.activity, true, false);
        } else {
            menu = popup.createMenu(this.activity, false, false);
        }
        // Gravity 53 is Gravity.TOP | Gravity.RIGHT, so the offsets place the menu 8dp from the
        // right edge and 64dp from the top. The window tracker is told so it can manage the open
        // popup.
        menu.showAtLocation(anchor, 53, DisplayUtils.dpToPx(getActivity(), 8.0f), DisplayUtils.dpToPx(getActivity(), 64.0f));
        WindowTracker.getInstance().onPopupShown(menu);
    }

    /**
     * The batch-edit screen receives the current notebook as its parent, and its result comes back
     * under REQUEST_SELECT_FOLDER.
     */
    final void startSelectFolder() {
        Intent intent = new Intent(this.activity, NoteBatchEditFragment.class);
        intent.putExtra("pNoteBook", this.noteBook);
        startFragmentForResult(intent, REQUEST_SELECT_FOLDER);
    }

    final void selectFolder() {
        startSelectFolder();
    }

    /**
     * The title bar is reset to type 0 before any friend group passed in "selNoteGroup" is
     * applied, so stale state from an earlier use does not remain.
     */
    private void setupTitleBar() {
        NoteListTitleBar noteListTitleBar = this.titleBar;
        if (noteListTitleBar != null) {
            noteListTitleBar.onReset();
            this.titleBar.setType(0);
            if (getArguments() != null) {
                NoteGroup noteGroup = (NoteGroup) getArguments().getParcelable("selNoteGroup");
                this.titleBar.setSelFriendGroup(noteGroup);
            }
        }
    }

    @Subscribe
    public void onSyncFinish(SyncFinishEvent event) {
        if (this.listView.isRefreshing()) {
            this.listView.onRefreshComplete();
        }
        refreshList();
    }

    @Subscribe(sticky = true)
    public void onNotifyDataSetChanged(NoteRefreshEvent event) {
        refreshList();
    }

    /**
     * Any earlier load is cancelled before a new NoteLoadTask2 starts, so results from an older
     * load do not overwrite newer ones.
     */
    final void refreshList() {
        // In callback mode an empty keyword means no search is active, so nothing is loaded.
        // Outside callback mode the keyword does not matter.
        if (!this.hasCallback || !TextUtils.isEmpty(this.searchKeyword)) {
            if (isResumed()) {
                AsyncTask<Void, Void, List<Parcelable>> asyncTask = this.loadTask;
                if (asyncTask != null && !asyncTask.isCancelled()) {
                    this.loadTask.cancel(true);
                }
                this.loadTask = new NoteLoadTask2(this);
                this.loadTask.executeOnExecutor(EXECUTOR, new Void[0]);
            }
        }
    }

    /**
     * Removes every NoteBook from items and appends the NoteBooks of the new list, leaving notes
     * where they were. For example, items [B1, N1, B2] with new [B3, N2] becomes [N1, B3]. A null
     * list leaves items unchanged.
     */
    final void replaceNoteBooks(List<Parcelable> items) {
        if (items != null) {
            // The i-- after each removal makes the loop check the element that moved into the
            // freed slot, so neighbouring notebooks are not skipped.
            for (int i = 0; i < this.items.size(); i++) {
                if (this.items.get(i) instanceof NoteBook) {
                    this.items.remove(i);
                    i--;
                }
            }
            for (int i = 0; i < items.size(); i++) {
                Parcelable item = items.get(i);
                if (item instanceof NoteBook) {
                    this.items.add(item);
                }
            }
        }
    }

    /**
     * When items is empty the tip is shown, and the arrow that points at the add button appears
     * only when browsing the root outside choice and callback modes.
     */
    final void updateEmptyView() {
        if (this.items.size() > 0) {
            this.emptyTipView.setVisibility(View.GONE);
        } else {
            if (!this.hasCallback) {
                if (this.choiceMode) {
                    this.emptyArrowView.setVisibility(View.GONE);
                } else if (this.noteBook != null) {
                    this.emptyArrowView.setVisibility(View.GONE);
                } else {
                    this.emptyArrowView.setVisibility(View.VISIBLE);
                }
            } else {
                this.emptyArrowView.setVisibility(View.GONE);
            }
            this.emptyTipView.setVisibility(View.VISIBLE);
        }
    }

    private List<NoteBook> loadNoteBooks(String parentId) {
        return this.noteDataCache.getNoteBooks(parentId);
    }

    private List<Note> loadNotes(String notebookId) {
        return this.noteDataCache.getNotes(notebookId);
    }

    @Subscribe
    public void refreshNoteList(NotePlaceholder event) {
        if (isResumed()) {
            refreshList();
        }
    }

    /**
     * Sub-folders can be created at the root or inside a notebook below level 5; deeper requests
     * get a toast. The new notebook takes this screen's openedState and, when set, the current
     * notebook as its parent.
     */
    public void createNoteBook() {
        if (this.noteBook == null || this.noteBook.getLevel() < 5) {
            Intent intent = new Intent(getActivity(), NoteBookEditActivity.class);
            intent.putExtra("openedState", this.openedState);
            if (this.noteBook != null) {
                intent.putExtra("pNoteBook", this.noteBook);
            }
            startActivityForResult(intent, REQUEST_CREATE_NOTEBOOK);
            return;
        }
        ToastUtils.showText(this.activity, "最多只能创建5级文件夹哦");
    }

    /**
     * Starts the note editor only if the real-name check passes; the request is started on the
     * activity, so its result goes to the activity, not to this fragment.
     */
    public void createNote() {
        SessionManager.getInstance(this.activity).getCurrentUser();
        if (RealNameGuard.ensureRealName(getContext(), false)) {
            Intent intent = new Intent(getActivity(), CreateNoteActivity.class);
            intent.removeExtra("animType");
            intent.putExtra("noteBook", this.noteBook);
            getActivity().startActivityForResult(intent, 62226);
        }
    }

    @Override
    public void onNoteBookSelected(NoteBook noteBook) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        } else {
            bundle = new Bundle(bundle);
        }
        bundle.putParcelable("noteBook", noteBook);
        newInstance(bundle);
        Intent intent = new Intent(getActivity(), NoteListFragment.class);
        intent.putExtras(bundle);
        ActivityLauncher.startSwipeBackActivityForResult(getActivity(), intent, REQUEST_OPEN_NOTEBOOK);
    }

    @Override
    public boolean canGoBack() {
        if (this.choiceMode) {
            Intent data = new Intent();
            data.putExtras(getArguments());
            this.activity.setResult(12, data);
        }
        return getFragmentManager().getBackStackEntryCount() > 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_MOVE_FOLDER && resultCode == Activity.RESULT_OK) {
            this.listView.closeOpenedItems();
        } else if (requestCode == REQUEST_OPEN_NOTEBOOK) {
            if (resultCode == Activity.RESULT_OK) {
                this.activity.setResult(Activity.RESULT_OK, data);
                this.activity.finish();
            } else if (resultCode == 3) {
                if (this.hasCallback || this.noteBook != null) {
                    this.activity.setResult(resultCode);
                    this.activity.finish();
                }
            } else if (data != null) {
                ArrayList<Note> localSelectedNotes = data.getParcelableArrayListExtra("listSelectedNote");
                ArrayList<NoteBook> localSelectedNoteBooks = data.getParcelableArrayListExtra("listSelectedNoteBook");
                if (localSelectedNotes != null) {
                    this.selectedNotes.clear();
                    this.selectedNotes.addAll(localSelectedNotes);
                }
                if (localSelectedNoteBooks != null) {
                    this.selectedBooks.clear();
                    this.selectedBooks.addAll(localSelectedNoteBooks);
                }
                this.adapter.notifyDataSetChanged();
                updateConfirmButton();
            }
        }
    }

    public ArrayList<Note> getLoadedNotes() {
        return this.loadedNotes;
    }

    public ArrayList<Note> getCachedNotes() {
        return this.cachedNotes;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onNoteBookEdit(NoteBook note) {
        this.listView.closeOpenedItems();
        note.setTop(1 - note.getTop());
        boolean result = commitChanges();
        if (!result) {
            this.noteBookManager.saveOrUpdateNoteBook(note);
            refreshNoteBooks(note.getCid());
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onNoteOpen(Note note) {
        this.listView.closeOpenedItems();
        // A top value of 1 becomes 0 and any other value, such as 0 or 2, becomes 1; saving then
        // follows the same commit-or-single-save path as notebooks.
        note.setTop(1 != note.getTop() ? 1 : 0);
        boolean result = commitChanges();
        if (!result) {
            this.noteManager.updateNote(note, false);
            refreshNotes(note.getCid());
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onNoteBookDelete(NoteBook book) {
        Intent intent = new Intent(getActivity(), NoteBookEditActivity.class);
        intent.putExtra("noteBook", book);
        if (this.noteBook != null) {
            intent.putExtra("pNoteBook", this.noteBook);
        }
        startActivity(intent);
        this.listView.closeOpenedItems();
    }

    private double getItemSize() {
        return NoteSorter.getSort2(this.adapter.getItem(0));
    }

    @Override
    public void onNoteBookMove(NoteBook book) {
        String message = getString(R.string.note_notedeleteinfo);
        if (book.getNumCount() == 0) {
            message = "真的要删除笔记文件夹吗？";
        } else {
            message = String.format(message, Integer.valueOf(book.getNumCount()));
        }
        new CustomerDialog(getActivity()).setMessage(message).setNegativeButton(getString(R.string.something_xuexitong_cancle), null).setPositiveButton(getString(R.string.something_xuexitong_delete), new NoteBookDeleteConfirmListener(this, book)).show();
    }

    private FolderItem toFolderItem(NoteBook book) {
        FolderItem item = new FolderItem();
        item.setCid(book.getCid());
        item.setFolderName(book.getName());
        item.setOpenedState(book.getOpenedState());
        return item;
    }

    @Override
    public void onNoteBookSelect(NoteBook book) {
        this.listView.closeOpenedItems();
        Intent intent = new Intent(this.activity, MoveFolderActivity.class);
        intent.putExtra("selNoteBook", book);
        getActivity().startActivityForResult(intent, REQUEST_MOVE_FOLDER);
    }

    @Override
    public void onNoteEdit(Note note) {
        this.listView.closeOpenedItems();
        Intent intent = new Intent(this.activity, MoveFolderActivity.class);
        intent.putExtra("selNote", note);
        getActivity().startActivityForResult(intent, REQUEST_MOVE_FOLDER);
    }

    /**
     * The notebook is removed locally, a sync starts if the user is logged in, and the cache is
     * invalidated so the next load reads fresh data.
     */
    final void deleteNoteBook(NoteBook book) {
        this.noteBookManager.removeNoteBook(book);
        this.listView.closeOpenedItems();
        NoteSyncManager.getInstance(this.activity).syncIfLoggedIn(true);
        this.noteDataCache.invalidate();
    }

    @Override
    public void onNoteSelect(Note note) {
        new CustomerDialog(getActivity()).setMessage("删除笔记后将无法恢复！\n确认删除？").setNegativeButton("取消", null).setPositiveButton("删除", new NoteRemoveConfirmListener(this, note)).show();
    }

    @Override
    public void onNoteDelete(Note note) {
        new CustomerDialog(getActivity()).setMessage("共享后该笔记将移动到“共享”文件夹下，确定此操作？").setNegativeButton("取消", null).setPositiveButton("确定", new NoteDeleteConfirmListener(this, note)).show();
    }

    @Override
    public void onNoteMove(Note note) {
        new CustomerDialog(getActivity()).setMessage("取消共享后，该笔记将移动到根目录下，确定此操作？").setNegativeButton("取消", null).setPositiveButton("确定", new NoteMoveConfirmListener(this, note)).show();
    }

    @Override
    public void onNoteInfoUpdate(NoteInfo info) {
        togglePraise(info);
    }

    @Override
    public void onListChanged() {
        this.listView.resetSwipeItems();
    }

    @Override
    public void onNoteBookOpen(NoteBook book) {
        toggleNoteBookSelection(book);
    }

    /**
     * Sets the note's notebook cid to the public notebook from PublicNoteBookHelper, then saves
     * and resyncs it.
     */
    final void moveNoteToMyFolder(Note note) {
        PublicNoteBookHelper helper = new PublicNoteBookHelper(this.activity);
        String publicId = helper.getPublicNoteBook().getCid();
        setNoteFolder(note, publicId);
        this.listView.closeOpenedItems();
    }

    /**
     * Clears the notebook cid by passing an empty id, then saves and resyncs the note.
     */
    final void moveNoteToRoot(Note note) {
        setNoteFolder(note, "");
        this.listView.closeOpenedItems();
    }

    /**
     * Updates the note locally without the flag set, then resyncs it by its own cid.
     */
    private void setNoteFolder(Note note, String folderId) {
        note.setNotebookCid(folderId);
        this.noteManager.updateNote(note, false);
        refreshNotes(note.getCid());
    }

    /**
     * The note is only marked deleted, not removed from the table, so the following sync can still
     * see it.
     */
    final void deleteNote(Note note) {
        this.noteManager.markDeleted(note);
        this.listView.closeOpenedItems();
        refreshNotes(note.getCid());
    }

    /**
     * Empty ids are skipped; the result goes to NoteTaskCallback.
     */
    private void refreshNoteBooks(String parentId) {
        if (!TextUtils.isEmpty(parentId)) {
            this.noteDataCache.syncNoteBook(parentId, new NoteTaskCallback(this));
        }
    }

    /**
     * Empty ids are skipped; the result goes to NoteTaskSilentCallback, which is meant to give no
     * visible feedback.
     */
    final void refreshNotes(String notebookId) {
        if (!TextUtils.isEmpty(notebookId)) {
            this.noteDataCache.syncNote(notebookId, new NoteTaskSilentCallback(this));
        }
    }

    /**
     * Calls made while a request for the same NoteInfo is in progress are ignored. isPraise 0
     * calls the add-praise URL and any other value calls the cancel URL.
     */
    private void togglePraise(NoteInfo noteInfo) {
        if (!noteInfo.isPraiseing()) {
            String url = null;
            if (noteInfo.getIsPraise() == 0) {
                url = ApiUrls.addNotePraiseUrl(getActivity(), noteInfo.getCid());
            } else {
                url = ApiUrls.cancelNotePraiseUrl(getActivity(), noteInfo.getCid());
            }
            TopicPraiseTask task = new TopicPraiseTask(getActivity());
            task.setTaskListener(new PraiseTask(noteInfo));
            task.executeTask(new String[]{url});
        }
    }

    /**
     * Holds one NoteInfo for a single praise request and updates its state before and after the
     * call.
     */
    private class PraiseTask implements TaskCallback {
        private NoteInfo info;

        public PraiseTask(NoteInfo info) {
            this.info = info;
        }

        @Override
        public void onPreExecute() {
            NoteInfo noteInfo = this.info;
            noteInfo.setPraiseing(true);
            NoteUpdateNotifier.getInstance().notifyPraiseState(this.info.isPraiseing(), NotifyFrom.TOPICBODY, this.info);
        }

        @Override
        public void onUpdateProgress(Object progress) {
        }

        @Override
        public void onPostExecute(Object result) {
            TData data = (TData) result;
            // A result of 1 flips the flag and changes the count by one, for example isPraise 0
            // with count 4 becomes 1 with count 5. Group topics are refreshed and listeners are
            // told of the changed note.
            if (data.getResult() == 1) {
                GroupManager2.getInstance().refreshTopics();
                if (this.info.getIsPraise() == 0) {
                    this.info.setIsPraise(1);
                    this.info.setPraise_count(this.info.getPraise_count() + 1);
                } else {
                    this.info.setIsPraise(0);
                    this.info.setPraise_count(this.info.getPraise_count() - 1);
                }
                NoteUpdateNotifier.getInstance().notifyNoteChanged(this.info, NotifyFrom.TOPICBODY);
                NoteListFragment.this.adapter.notifyDataSetChanged();
            } else {
                // A blank server message is replaced by a default that depends on whether an add
                // or a cancel failed.
                String err = data.getErrorMsg();
                if (StringUtils3.isBlank(err)) {
                    if (this.info.getIsPraise() == 0) {
                        err = "点赞失败了";
                    } else {
                        err = "取消点赞失败了";
                    }
                }
                ToastUtils.showText(NoteListFragment.this.getActivity(), err);
            }
            // The in-progress flag is reset on success and on failure, so a new tap is possible
            // after any reply.
            this.info.setPraiseing(false);
            NoteUpdateNotifier.getInstance().notifyPraiseState(this.info.isPraiseing(), NotifyFrom.TOPICBODY, this.info);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == this.leftButton) {
            this.activity.finish();
        } else if (v == this.friendBarContainer) {
            this.activity.finish();
        } else if (v == this.rightButton2) {
            showMoreMenu(this.rightButton2);
        }
    }

    private ArrayList<NoteBook> filterNoteBooks() {
        ArrayList<NoteBook> books = new ArrayList<>();
        for (Object item : this.items) {
            if (item instanceof NoteBook) {
                NoteBook book = (NoteBook) item;
                books.add(book);
            }
        }
        return books;
    }

    private ArrayList<Note> filterNotes() {
        ArrayList<Note> notes = new ArrayList<>();
        for (Object item : this.items) {
            if (item instanceof Note) {
                notes.add((Note) item);
            }
        }
        return notes;
    }

    /**
     * The loop runs backwards so removals do not shift indexes still to be visited; it is used
     * before new note rows are added.
     */
    private void removeNotesFromItems() {
        for (int i = this.items.size() - 1; i >= 0; i--) {
            if (this.items.get(i) instanceof Note) {
                this.items.remove(i);
            }
        }
    }

    /**
     * Returns null for a null input instead of an empty list.
     */
    private List<NoteInfo> toNoteInfos(List<Note> notes) {
        if (notes == null) {
            return null;
        }
        List<NoteInfo> infos = new ArrayList<>();
        for (int i = 0; i < notes.size(); i++) {
            NoteInfo info = toNoteInfo(notes.get(i));
            infos.add(info);
        }
        return infos;
    }

    /**
     * Every converted note is marked as created by the logged-in user, with their id, real name
     * and avatar URL.
     */
    private NoteInfo toNoteInfo(Note note) {
        UserInfo userInfo = SessionManager.getInstance(this.activity).getCurrentUser();
        NoteInfo info = NoteInfo.convertFromNote(note);
        info.setCreaterId(userInfo.getId());
        info.setCreaterName(userInfo.getRealName());
        info.setCreaterPic(userInfo.getAvatarUrl());
        return info;
    }

    /**
     * Only a notebook with no rows yet shows the loading view, so a reload of a filled list keeps
     * its rows on screen.
     */
    final void loadShareNotes() {
        if (this.noteBook != null && this.items.isEmpty()) {
            this.loadingView.setVisibility(View.VISIBLE);
        }
        String uid = SessionManager.getInstance(getActivity()).getPuid2();
        // The old loader is destroyed first because initLoader with an existing id would reuse
        // that loader instead of starting a request with the new URL.
        this.loaderManager.destroyLoader(REQUEST_LOAD_SHARE_NOTES);
        if (this.noteBook != null) {
            // The request is for the open notebook's share list, with a page size of 40, the
            // thumbnail width from itemWidth and page range 1 to 999999. With no notebook open
            // nothing is loaded, and the loader destroyed above stays gone.
            String queryUrl = ApiUrls.openedNoteListUrl(getActivity(), uid, this.noteBook.getCid(), "", 0, null, 40, this.itemWidth, 1, 999999);
            Bundle bundle = new Bundle();
            bundle.putString("url", queryUrl);
            this.loaderManager.initLoader(REQUEST_LOAD_SHARE_NOTES, bundle, new ShareNotesLoaderCallbacks());
        }
    }

    /**
     * Returns true only when the sorter changed the order of items, after the notebooks are saved
     * and the cache is invalidated; false means the caller must save the single changed entry
     * itself.
     */
    final boolean commitChanges() {
        if (this.noteOperator.resortIfNeeded(this.items)) {
            this.noteOperator.persistBooks(this.items);
            this.noteDataCache.invalidate();
            return true;
        }
        return false;
    }

    /**
     * A zero or negative timestamp gives "". A time in the current year drops the year, for
     * example "03-15 09:30", and other years give "2019-03-15 09:30".
     */
    public String formatDate(long timeStamp) {
        if (timeStamp <= 0) {
            return "";
        }
        String year = new SimpleDateFormat("yyyy").format(new Date()).toString();
        String yearNew = new SimpleDateFormat("yyyy").format(new Date(timeStamp)).toString();
        return year.equals(yearNew) ? new SimpleDateFormat("MM-dd HH:mm").format(new Date(timeStamp)).toString() : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(timeStamp)).toString();
    }

    /**
     * Outside choice mode nothing happens. For TYPE_32 the button shows only the note count, for
     * example "确定(3)"; other types pass notes plus notebooks, for example 3 + 2 = 5, to
     * updateSelectedCount.
     */
    public void updateConfirmButton() {
        if (this.choiceMode) {
            if (this.listType != FromConstants.TYPE_32) {
                int count = this.selectedNotes.size() + this.selectedBooks.size();
                updateSelectedCount(this.rightButton, count);
            } else {
                this.rightButton.setText("确定(" + this.selectedNotes.size() + ")");
            }
        }
    }

    @Override
    public void onSearch() {
        finishWithSelection();
    }

    @Subscribe
    public void toNoteBook(NoteBookContext noteBookContext) {
        if (this.activity == noteBookContext.getContext() && noteBookContext.getNoteBook() == null) {
            if (this.listType == FromConstants.TYPE_34) {
                Intent intent = new Intent(this.activity, NoteListFragment.class);
                startFragment(intent);
                this.activity.setResult(3);
                this.activity.finish();
                // In the TYPE_34 case a new list is started before closing, and delivery is
                // cancelled so other subscribers do not also react to the same event.
                EventBus.getDefault().cancelEventDelivery(noteBookContext);
                return;
            }
            this.activity.setResult(3);
            this.activity.finish();
        }
    }

    /**
     * Connects the share-note loader to this fragment: it builds a ShareNoteLoader for
     * REQUEST_LOAD_SHARE_NOTES and merges the results into the list or the friend bar.
     */
    final class ShareNotesLoaderCallbacks implements LoaderManager.LoaderCallbacks<TShareNoteDataList> {
        final NoteListFragment fragment = NoteListFragment.this;
        private ShareNotesLoaderCallbacks() {
        }

        @Override
        public Loader<TShareNoteDataList> onCreateLoader(int id, Bundle args) {
            if (id == NoteListFragment.REQUEST_LOAD_SHARE_NOTES) {
                return new ShareNoteLoader(NoteListFragment.this.activity, args);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TShareNoteDataList> loader, TShareNoteDataList data) {
            handleShareNotes(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TShareNoteDataList> loader) {
        }

        /**
         * Destroys the finished loader first, so the next loadShareNotes always starts a fresh
         * request.
         */
        public void handleShareNotes(Loader<TShareNoteDataList> loader, TShareNoteDataList data) {
            NoteListFragment.this.loaderManager.destroyLoader(NoteListFragment.REQUEST_LOAD_SHARE_NOTES);
            NoteListFragment.this.loadingView.setVisibility(View.GONE);
            // On success with a notebook open, pending local notes get server counts. On success
            // at the root, the first remote note fills the friend bar. On failure, the pending
            // notes are shown without remote counts.
            if (data.getResult() == 1) {
                List<NoteInfo> infos = data.getData().getList();
                if (NoteListFragment.this.noteBook != null) {
                    // With no pending notes the rows are left unchanged; the remote list is then
                    // only used to fill counts.
                    if (!NoteListFragment.this.pendingNotes.isEmpty()) {
                        // Merge server-side praise/reply/read counts into the local notes
                        List<NoteInfo> mixedNotes = new ArrayList<>();
                        for (Note note : NoteListFragment.this.pendingNotes) {
                            NoteInfo noteInfo = NoteListFragment.this.toNoteInfo(note);
                            if (infos != null) {
                                // Linear search by cid for each local note; a note with no match
                                // keeps its local values and is still added.
                                int i = 0;
                                while (true) {
                                    if (i >= infos.size()) {
                                        break;
                                    }
                                    NoteInfo remoteInfo = infos.get(i);
                                    if (!noteInfo.getCid().equals(remoteInfo.getCid())) {
                                        i++;
                                    } else {
                                        noteInfo.setIsPraise(remoteInfo.getIsPraise());
                                        noteInfo.setPraise_count(remoteInfo.getPraise_count());
                                        noteInfo.setReply_count(remoteInfo.getReply_count());
                                        noteInfo.setReadCount(remoteInfo.getReadCount());
                                        noteInfo.setReadPersonCount(remoteInfo.getReadPersonCount());
                                        noteInfo.setUserAuth(remoteInfo.getUserAuth());
                                        // Removing the matched remote entry makes each one apply
                                        // to at most one local note and shortens later searches.
                                        infos.remove(i);
                                        break;
                                    }
                                }
                            }
                            mixedNotes.add(noteInfo);
                        }
                        // Old note rows are swapped for the merged ones and re-sorted through
                        // commitChanges before pendingNotes is cleared.
                        NoteListFragment.this.removeNotesFromItems();
                        NoteListFragment.this.items.addAll(mixedNotes);
                        NoteListFragment.this.commitChanges();
                        NoteListFragment.this.pendingNotes.clear();
                        NoteListFragment.this.adapter.notifyDataSetChanged();
                        // The one-second delayed NoteBookRefreshRunnable runs on the shared
                        // handler after the rows are shown.
                        NoteListFragment.this.handler.postDelayed(new NoteBookRefreshRunnable(this), 1000L);
                    }
                } else if (infos != null && !infos.isEmpty()) {
                    NoteInfo noteInfo2 = infos.get(0);
                    String noteText = noteInfo2.getTitle();
                    if (TextUtils.isEmpty(noteText)) {
                        ContentItems content = new ContentItems(NoteListFragment.this.getActivity());
                        content.setContentText(noteInfo2.getContent());
                        noteText = content.getTxtContentText();
                    }
                    if (TextUtils.isEmpty(noteText.trim())) {
                        List<NoteImage> imgs = noteInfo2.getImgs();
                        if (imgs != null && !imgs.isEmpty()) {
                            noteText = "[图片]";
                        }
                    }
                    NoteListFragment.this.messageView.setText(noteInfo2.getCreaterName() + ":" + noteText);
                    // A positive timestamp is formatted through formatDate; otherwise the server's
                    // preformatted time string is shown.
                    if (noteInfo2.getUpdateTime() > 0) {
                        NoteListFragment.this.timeView.setText(NoteListFragment.this.formatDate(noteInfo2.getUpdateTime()));
                    } else {
                        NoteListFragment.this.timeView.setText(noteInfo2.getUpdateTimeStr());
                    }
                }
            } else {
                NoteListFragment.this.removeNotesFromItems();
                NoteListFragment.this.items.addAll(NoteListFragment.this.toNoteInfos(NoteListFragment.this.pendingNotes));
                NoteListFragment.this.commitChanges();
                NoteListFragment.this.adapter.notifyDataSetChanged();
                NoteListFragment.this.handler.postDelayed(new NoteBookReloadRunnable(this), 1000L);
            }
            // Select-all is offered only in choice mode when there are rows, and the empty view is
            // updated on every path.
            if (NoteListFragment.this.choiceMode && !NoteListFragment.this.items.isEmpty()) {
                NoteListFragment.this.titleBar.selectAllView.setVisibility(View.VISIBLE);
            }
            NoteListFragment.this.updateEmptyView();
        }
    }
}
