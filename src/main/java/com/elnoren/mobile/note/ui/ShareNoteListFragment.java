/*
 * Shows a paged list of shared notes: friends' notes, one notebook's notes or one user's notes,
 * depending on the arguments, with notebook rows ahead of note rows. loadNotes builds a request
 * URL whose page comes from how many notes are held and starts a fresh loader; NoteLoaderCallbacks
 * appends the page to noteInfos, rebuilds listItems from the notebook list plus all notes, then
 * triggers flower lookups. Helper listener classes reach in through the package-private list and
 * view fields. EventBus events, received between onStart and onStop, patch counters or remove
 * notes in place, and praise toggles run through PraiseTask.
 */
package com.elnoren.mobile.note.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.SearchFragment;
import com.elnoren.mobile.contacts.FriendFlowerUpdater;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.group.GroupManager2;
import com.elnoren.mobile.group.NotifyFrom;
import com.elnoren.mobile.group.TopicPraiseTask;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.NoteInfo;
import com.elnoren.mobile.note.NoteSyncManager;
import com.elnoren.mobile.note.NoteUpdateNotifier;
import com.elnoren.mobile.note.PublicNoteBookHelper;
import com.elnoren.mobile.note.ShareNoteLoader;
import com.elnoren.mobile.note.model.NoteInfoState;
import com.elnoren.mobile.note.model.NoteText2;
import com.elnoren.mobile.note.model.SyncFinishEvent;
import com.elnoren.mobile.note.bean.TShareNoteDataList;
import com.elnoren.mobile.note.db.NoteBookDao;
import com.elnoren.mobile.note.db.NoteDao;
import com.elnoren.mobile.note.db.NoteImageDao;
import com.elnoren.mobile.note.widget.NoteListTitleBar;
import com.elnoren.mobile.resource.flower.FriendFlowerData;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TData;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.util.DisplayUtils;
import com.gartetor.widget.SwipeListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShareNoteListFragment extends SearchFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Single loader id; loadNotes destroys and recreates it, and onCreateLoader only builds a
     * loader for this id.
     */
    private static final int LOADER_ID = 66;
    /**
     * Notes requested per page, and also the divisor loadNotes uses to turn the held note count
     * into a page number.
     */
    private static final int PAGE_SIZE = 20;

    private Activity activity;
    private View searchBar;
    private View titleBarView;

    /**
     * Package-private so HideTipRunnable can hide the private-note tip.
     */
    RelativeLayout personalNoteLayout;
    private NoteListTitleBar titleBar;
    /**
     * Package-private so the scroll-to-top, refresh-check and retry helpers can reach the list.
     */
    SwipeListView listView;

    private View loadingView;
    private View reloadView;
    private Button leftButton;
    private Button rightButton;
    private TextView emptyTip;
    private TextView titleView;
    private TextView personalNoteTip;
    private String noteBookCid;
    private String noteBookName;

    private String fuid;
    private String title;
    private String fromFlowers;
    private UserInfo userInfo;
    private int sex;
    private UserInfo curUser;
    /**
     * Note count passed in through arguments; showPersonalNoteTip subtracts totalCount from it to
     * tell how many notes are hidden from this viewer.
     */
    private int noteAllCount;
    /**
     * Server-reported total for the current query, set on each successful load and compared with
     * the held notes to decide whether more pages exist.
     */
    private int totalCount;

    /**
     * Set in initViews and cleared by the first showPersonalNoteTip call, so the tip is considered
     * at most once per view.
     */
    private boolean showTipFlag;
    private Handler handler = new Handler();

    private ShareNoteListAdapter adapter;
    private LoaderManager loaderManager;

    /**
     * Everything the adapter shows: notebook rows first, then all notes loaded so far; rebuilt on
     * each successful load.
     */
    List<Parcelable> listItems;
    /**
     * Notes accumulated across pages; its size drives the page number, so replacing or clearing it
     * restarts paging at page 1.
     */
    List<NoteInfo> noteInfos;
    private NoteDao noteDataStore;

    private NoteImageDao noteManager;
    private NoteBookDao noteDao;

    /**
     * Thumbnail width in pixels sent with each request, worked out in onAttach.
     */
    private int imageWidth;
    /**
     * Search keyword passed to the request URL; null until setKeyword is called.
     */
    private String keyword4;

    /**
     * Flower data merged across lookups, one entry per uid, created lazily by mergeFlowers.
     */
    private List<FriendFlowerData> flowerList;

    /**
     * Arguments are only attached when cid is non-empty; without them the argument-backed fields
     * stay at their defaults and the fragment shows the friends' notes list.
     */
    public static ShareNoteListFragment newInstance(String cid, String name, String kw) {
        ShareNoteListFragment fragment = new ShareNoteListFragment();
        if (!StringUtils3.isEmpty(cid)) {
            Bundle bundle = new Bundle();
            bundle.putString("noteBookCid", cid);
            bundle.putString("noteBookName", name);
            bundle.putString("kw", kw);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    private NoteSyncManager noteConfig;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        loaderManager = getLoaderManager();
        noteManager = NoteImageDao.getInstance(activity);
        noteDao = NoteBookDao.getInstance(this.activity);
        noteDataStore = NoteDao.getInstance(this.activity);
        // Arguments are read here, before onCreateView, because initViews and onActivityCreated
        // choose the layout mode from noteBookCid and fuid.
        Bundle bundle = getArguments();
        if (bundle != null) {
            noteBookCid = bundle.getString("noteBookCid");
            noteBookName = bundle.getString("noteBookName");
            fuid = bundle.getString("fuid");
            title = bundle.getString("title");
            fromFlowers = bundle.getString("fromFlowers");
            userInfo = (UserInfo) bundle.getSerializable("userInfo");
            curUser = (UserInfo)bundle.getSerializable("curUser");
            noteAllCount = bundle.getInt("noteAllCount");
        }
        // Lists exist from attach time so event handlers and loadNotes have something to work on;
        // onActivityCreated replaces them again before the first load.
        noteInfos = new ArrayList<NoteInfo>();
        listItems = new ArrayList<Parcelable>();
        adapter = new ShareNoteListAdapter(this.activity);
        // The adapter is told it is inside a notebook whenever a notebook cid was given.
        adapter.setFromNoteBook(!StringUtils3.isEmpty(noteBookCid));
        // Three thumbnails per row after 36dp of margins, e.g. a 1080 px screen at density 3 gives
        // (1080 - 108) / 3 = 324 px.
        imageWidth = (DisplayUtils.getScreenWidth(activity) - DisplayUtils.dp2px(activity, 36.0F)) / 3;
        noteConfig = NoteSyncManager.getInstance(this.activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The search bar must exist before initViews, which may add it as a list header and
        // attaches its click listener.
        searchBar = inflater.inflate(R.layout.search_bar_normal, null);
        View root = inflater.inflate(R.layout.fragment_share_note_list, null);
        initViews(root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Three title modes: a notebook or user list gets a back button and a text title,
        // hasCallback hides the whole title bar, and otherwise the plain friends' list shows the
        // new-note button.
        if (!StringUtils3.isEmpty(noteBookCid) || !TextUtils.isEmpty(fuid)) {
            titleBar.radioGroup.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            // Only the notebook view offers the share button on the right; the user view hides it.
            if (!StringUtils3.isEmpty(noteBookCid)) {
                titleView.setText(noteBookName);
                rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.group_shared, 0, 0, 0);
                rightButton.setVisibility(View.VISIBLE);
            } else if (!StringUtils3.isEmpty(fuid)) {
                if (!StringUtils3.isEmpty(title)) {
                    titleView.setText(title);
                } else {
                    titleView.setText(activity.getString(R.string.tab_note));
                }
                rightButton.setVisibility(View.GONE);
            }
        } else if (hasCallback) {
            titleBarView.setVisibility(View.GONE);
        } else {
            rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_new_topic, 0, 0, 0);
            rightButton.setVisibility(View.VISIBLE);
            titleView.setText("好友笔记");
            titleView.setVisibility(View.GONE);
        }
        // Item events reach praiseNote and openNoteBook through NoteListListener.
        adapter.setContentItemListener(new NoteListListener(this));
        listView.setAdapter(adapter);
        // Fresh lists make the first loadNotes request page 1.
        noteInfos = new ArrayList<NoteInfo>();
        listItems = new ArrayList<Parcelable>();
        loadNotes();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started; onStop unregisters, so events posted while stopped are
        // not applied to this list.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setKeyword(String keyword4) {
        super.setKeyword(keyword4);
        this.keyword4 = keyword4;
        noteInfos = new ArrayList<NoteInfo>();
        loadNotes();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Person groups in the title bar are refreshed only in the plain friends' mode, where the
        // title bar's group selector stays visible.
        if (StringUtils3.isEmpty(noteBookCid) && StringUtils3.isEmpty(fuid) && !hasCallback) {
            titleBar.refreshPersonGroups();
        }
    }

    @Subscribe
    public void onSyncFinish(SyncFinishEvent event) {
    }

    @Subscribe
    public void onNoteOpend(NoteInfoState event) {
        NoteInfo noteInfo = event.getNoteInfo();
        for (NoteInfo n : noteInfos) {
            if (n.getCid().equals(noteInfo.getCid())) {
                n.setReadPersonCount(noteInfo.getReadPersonCount());
                n.setReadCount(noteInfo.getReadCount());
                n.setPraise_count(noteInfo.getPraise_count());
                n.setPraise_users(noteInfo.getPraise_users());
                n.setIsPraise(noteInfo.getIsPraise());
                n.setReply_count(noteInfo.getReply_count());
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    @Subscribe
    public void onNoteDel(NoteText2 event) {
        // Removes the note whose cid equals the event text from both lists; breaking right after
        // the removal keeps the for-each iterator from throwing ConcurrentModificationException.
        String cid = event.getText();
        for (NoteInfo n : noteInfos) {
            if (cid.equals(n.getCid())) {
                noteInfos.remove(n);
                listItems.remove(n);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Marks the note deleted in the local store and queues a commit for its cid, then drops it
     * from both lists with the same remove-then-break pattern as onNoteDel.
     */
    private void removeNote(Note note) {
        noteDataStore.markDeleted(note);
        NoteSyncManager.getInstance(getActivity()).commitPending(
                "type_commit_note", note.getCid());

        for (NoteInfo n : noteInfos) {
            if (note.getCid().equals(n.getCid())) {
                noteInfos.remove(n);
                listItems.remove(n);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void initViews(View parent) {
        showTipFlag = true;
        personalNoteLayout = (RelativeLayout)parent.findViewById(R.id.rlPersonnalNote);
        personalNoteTip = (TextView)parent.findViewById(R.id.tvPersonnalNote);
        titleBarView = parent.findViewById(com.gartetor.core.R.id.viewTitleBar);
        titleBarView.setOnClickListener(new ScrollToTopListener(this));
        titleBar = (NoteListTitleBar) titleBarView;

        listView = (SwipeListView) parent.findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        loadingView = parent.findViewById(R.id.viewLoading);
        reloadView = parent.findViewById(R.id.viewReload);
        emptyTip = (TextView) parent.findViewById(R.id.tvNoDataTip);
        emptyTip.setText("亲，小伙伴还没有共享笔记哦");
        reloadView.setOnClickListener(this);
        // The footer is set up before the refresh and next-page listeners, both of which end in
        // loadNotes.
        listView.initFooter();
        listView.setOnRefreshListener(new RefreshListener(this));
        listView.setLoadNextPageListener(new LoadMoreListener2(this));

        // the search bar header is only shown on the plain friends' notes list
        if (!(hasCallback || !TextUtils.isEmpty(noteBookCid) || !TextUtils.isEmpty(fuid))) {
            listView.addHeaderView(searchBar);
        }
        searchBar.setOnClickListener(this);
        leftButton = (Button) parent.findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setOnClickListener(this);

        rightButton = (Button)parent.findViewById(com.gartetor.core.R.id.btnRight);
        rightButton.setOnClickListener(this);

        titleView = (TextView) parent.findViewById(io.vov.vitamio.R.id.tvTitle);
    }

    final void loadNotes() {
        // initLoader reuses an existing loader with the same id and ignores new arguments, so the
        // old one is destroyed first to make the new URL take effect.
        loaderManager.destroyLoader(LOADER_ID);
        int count = adapter.getCount();
        // The full-screen loading view appears only when nothing is listed yet; later pages rely
        // on the list's own indicators.
        if (count == 0) {
            loadingView.setVisibility(View.VISIBLE);
        }
        reloadView.setVisibility(View.GONE);
        // The retry listener is removed while a load runs; a failed load on an empty list
        // reattaches it.
        reloadView.setOnClickListener(null);
        // The page is 1-based and derived from the notes already held: 0 notes gives page 1, 40
        // gives page 3.
        int page = noteInfos.size() / PAGE_SIZE + 1;
        String url = ApiUrls.noteActivityUrl(activity, fuid, noteBookCid, null, keyword4, 128, imageWidth, page, PAGE_SIZE);
        Bundle params = new Bundle();
        params.putString("url", url);
        loaderManager.initLoader(LOADER_ID, params, new NoteLoaderCallbacks());
    }

    public void showPersonalNoteTip() {
        // Runs after every load but acts only on the first call, and only when the fromFlowers
        // argument equals the literal fromFlowers.
        if ("fromFlowers".equals(fromFlowers) && showTipFlag) {
            // Shows the tip only when some notes are hidden and the viewed user is not the current
            // user, e.g. noteAllCount 25 and totalCount 20 leave 5 hidden; curUser and userInfo
            // must both be present here.
            if (noteAllCount > 0 && (noteAllCount - totalCount) > 0 && !curUser.getId().equals(userInfo.getId())) {
                personalNoteLayout.setVisibility(View.VISIBLE);
                // A sex value of 1 picks the male pronoun, any other value the female one.
                sex = userInfo.getSex();

                SpannableString spannableString = new SpannableString("其中有"
                        + (noteAllCount - totalCount) + "条为" + (sex == 1 ? "他" : "她") + "的私有笔记，您不能看到哦");
                // The red span starts right after the three-character prefix and its end is the
                // digit count of noteAllCount plus 4.
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), 3, String.valueOf(noteAllCount).length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // append adds to whatever text the tip view already holds.
                personalNoteTip.append(spannableString);

                handler.postDelayed(new HideTipRunnable(this), 5000);
            }
        }
        // Cleared whether or not the tip was shown.
        showTipFlag = false;
    }

    void praiseNote(final NoteInfo item) {
        // A note with a praise request in flight is ignored, so a double tap does not send two
        // toggles.
        if (!item.isPraiseing()) {
            String url = null;
            // isPraise 0 means not yet praised, so the add URL is used; any other value cancels.
            if (item.getIsPraise() == 0) {
                url = ApiUrls.addNotePraiseUrl(activity, item.getCid());
            } else {
                url = ApiUrls.cancelNotePraiseUrl(activity, item.getCid());
            }
            TopicPraiseTask praiseTask = new TopicPraiseTask(activity);
            // PraiseTask changes the local praise state only after the server confirms.
            praiseTask.setListener(new PraiseTask(item));
            praiseTask.doPraise(new String[]{url});
        }
    }

    void openNoteBook(String bcid, String title) {
        Intent intent = new Intent(activity, ShareNoteListActivity.class);
        intent.putExtra("noteBookCid", bcid);
        intent.putExtra("noteBookName", title);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition resolves through the list's own adapter, so header positions are
        // accounted for; rows that are neither notes nor notebooks are ignored.
        Object obj = parent.getItemAtPosition(position);
        if (obj instanceof NoteInfo) {
            NoteInfo item = (NoteInfo) obj;
            openNote(item);

        } else if (obj instanceof NoteBook) {
            NoteBook item = (NoteBook) obj;
            Intent intent = new Intent(activity, ShareNoteListActivity.class);
            intent.putExtra("noteBookCid", item.getCid());
            intent.putExtra("noteBookName", item.getName());
            startActivity(intent);
        }
    }

    private void openNote(NoteInfo item) {
        showNote(item);
    }

    private void showNote(NoteInfo item) {
        Intent intent = new Intent(activity, ShowNoteActivity.class);
        intent.putExtra("noteId", item.getCid());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v == leftButton) {
            activity.finish();

        } else if (v == searchBar) {
            startActivity(new Intent(activity, ShareNoteSearchActivity.class));

        } else if (v == rightButton) {
            // The right button's meaning depends on the mode: inside a notebook it forwards that
            // notebook, otherwise it starts a new note.
            if (!StringUtils3.isEmpty(noteBookCid)) {
                forwardNoteBook(noteBookCid, noteBookName);
            } else {
                createNote();
            }
        }
    }

    private void forwardNoteBook(String bcid, String title) {
        // The notebook is wrapped in a minimal NoteBook holding only cid and name before the
        // forward flow launches.
        SourceData sourceData = new SourceData();
        sourceData.setSourceType(10);
        NoteBook item = new NoteBook();
        item.setCid(bcid);
        item.setName(title);
        sourceData.setNoteBook(item);
        ForwardAttachments.launchForward(activity, sourceData);
    }

    public void createNote() {
        Intent intent = new Intent(getActivity(), CreateNoteActivity.class);
        PublicNoteBookHelper publicNoteBookHelper = new PublicNoteBookHelper(activity);
        // The new note is preset to the public notebook returned by the helper.
        NoteBook noteBook = publicNoteBookHelper.getPublicNoteBook();
        intent.putExtra("noteBook", noteBook);
        // Started through the host activity, so the result for request code 62226 reaches the
        // activity's onActivityResult, not this fragment's.
        getActivity().startActivityForResult(intent, 62226);
    }

    /**
     * Loader callbacks for one page request; loadNotes passes a new instance each time it starts a
     * loader.
     */
    final class NoteLoaderCallbacks implements LoaderManager.LoaderCallbacks<TShareNoteDataList> {
        // outer fragment, reached by the retry and scroll-check helpers
        final ShareNoteListFragment fragment = ShareNoteListFragment.this;

        private NoteLoaderCallbacks() {
        }

        @Override
        public Loader<TShareNoteDataList> onCreateLoader(int id, Bundle args) {
            // Any other id gets no loader.
            if (id == LOADER_ID) {
                return new ShareNoteLoader(activity, args);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TShareNoteDataList> loader, TShareNoteDataList result) {
            onNotesLoaded(loader, result);
        }

        public void onNotesLoaded(Loader<TShareNoteDataList> loader, TShareNoteDataList result) {
            // The finished loader is destroyed at once so its cached result is not delivered a
            // second time, for example when the fragment restarts.
            loaderManager.destroyLoader(LOADER_ID);
            loadingView.setVisibility(View.GONE);
            // Both the refresh and next-page indicators are ended because this callback serves
            // both kinds of load.
            listView.onRefreshComplete();
            listView.onLoadNextComplete();
            emptyTip.setVisibility(View.GONE);

            // Result code 1 means success; any other code takes the error branch.
            if (result.getResult() == 1) {
                totalCount = result.getData().getAllCount();
                // listItems is emptied and rebuilt: the adapter is pointed at it, notebook rows go
                // first, then every note held so far, earlier pages included.
                listItems.clear();
                if (listItems.isEmpty()) {
                    // Rebinding matters because RefreshListener replaces listItems with a new list
                    // object.
                    adapter.setItems(listItems);
                    List<NoteBook> nblist = result.getData().getNblist();
                    if (nblist != null) {
                        listItems.addAll(nblist);
                    }
                }
                noteInfos.addAll(result.getData().getList());
                listItems.addAll(noteInfos);
                adapter.notifyDataSetChanged();

                // More pages remain while fewer notes are held than the server total, e.g. 40 of
                // 45 keeps paging on and 45 of 45 stops it.
                if (noteInfos.size() >= totalCount) {
                    listView.setHasMoreData(false);
                } else {
                    listView.setHasMoreData(true);
                }
                if (listItems.isEmpty()) {
                    emptyTip.setVisibility(View.VISIBLE);
                    // A server message, when present, replaces the default empty text.
                    if (StringUtils3.isEmpty(result.getMsg())) {
                        emptyTip.setText("亲，小伙伴还没有共享笔记哦");
                    } else {
                        emptyTip.setText(result.getMsg());
                    }
                } else {
                    // Flower lookups run only when something is listed.
                    fetchFlowers();
                }
            } else {
                // The retry view appears only when the list is empty; with items already shown a
                // failure just shows a toast.
                if (listItems.isEmpty()) {
                    reloadView.setVisibility(View.VISIBLE);
                    reloadView.setOnClickListener(new RetryClickListener2(this));
                }
                String log = result.getErrorMsg();
                if (StringUtils3.isBlank(log)) {
                    log = "加载失败";
                }
                ToastUtils.showToast(activity, log);
            }
            listView.showFooter(true, null);
            // Posted to run after this callback returns; it ends the refresh state only if no
            // refresh or next-page load has started by then.
            handler.post(new CheckScrollRunnable(this));
            // Called after every load, but the tip logic acts only on the first call.
            showPersonalNoteTip();
        }

        @Override
        public void onLoaderReset(Loader<TShareNoteDataList> loader) {
        }
    }

    /**
     * Callback for one praise toggle; it marks the note busy for the whole request and reports the
     * busy state and changes through NoteUpdateNotifier.
     */
    private class PraiseTask implements TaskCallback {
        private NoteInfo note;

        public PraiseTask(NoteInfo note) {
            this.note = note;
        }

        @Override
        public void onPreExecute() {
            note.setPraiseing(true);
            NoteUpdateNotifier.getInstance().notifyPraising(note.isPraiseing(), NotifyFrom.TOPICBODY, note);
        }

        @Override
        public void onUpdateProgress(Object progress) {
        }

        @Override
        public void onPostExecute(Object result) {
            TData data = (TData) result;
            if (data.getResult() == 1) {
                GroupManager2.getInstance().markDataChanged();
                // Toggle on success, e.g. isPraise 0 with 4 praises becomes isPraise 1 with 5;
                // cancelling reverses both.
                if (note.getIsPraise() == 0) {
                    note.setIsPraise(1);
                    note.setPraise_count(note.getPraise_count() + 1);

                } else {
                    note.setIsPraise(0);
                    note.setPraise_count(note.getPraise_count() - 1);
                }
                NoteUpdateNotifier.getInstance().notifyNoteChanged(note, NotifyFrom.TOPICBODY);
                adapter.notifyDataSetChanged();
            } else {
                String log = data.getErrorMsg();
                if (StringUtils3.isBlank(log)) {
                    // On failure the note is unchanged, so its current state picks the add or
                    // cancel wording for the fallback message.
                    if (note.getIsPraise() == 0) {
                        log = "点赞失败了";
                    } else {
                        log = "取消点赞失败了";
                    }
                }
                ToastUtils.showToast(activity, log);
            }
            // The busy flag is cleared in both branches so the note can be praised again.
            note.setPraiseing(false);
            NoteUpdateNotifier.getInstance().notifyPraising(note.isPraiseing(), NotifyFrom.TOPICBODY, note);
        }
    }

    /**
     * Applies cached flowers first, then asks the server only for creators whose notes still lack
     * flower data; the set removes duplicate creator ids.
     */
    public void fetchFlowers() {
        if (noteInfos == null || noteInfos.isEmpty()) {
            return;
        }
        applyFlowers();
        Set<String> uidSet = new HashSet<String>();
        for (NoteInfo item : noteInfos) {
            if (item.getFlowerData() == null) {
                uidSet.add(item.getCreaterId());
            }
        }
        if (!uidSet.isEmpty()) {
            FriendFlowerUpdater updater = new FriendFlowerUpdater(activity);
            updater.setUids(new ArrayList<String>(uidSet));
            updater.loadFlowers(new FlowerTaskCallback(this));
        }
    }

    /**
     * Newer entries replace cached ones with the same uid; walking the cache backwards lets
     * removal by index go on without skipping, e.g. cache [A, B] plus new [B', C] becomes [A, B',
     * C].
     */
    void mergeFlowers(List<FriendFlowerData> items) {
        if (flowerList == null) {
            flowerList = new ArrayList<FriendFlowerData>();
        }
        for (int j = (flowerList.size() - 1); j >= 0; --j) {
            FriendFlowerData oldFlower = flowerList.get(j);
            for (FriendFlowerData flower : items) {
                if (oldFlower.getUid().equals(flower.getUid())) {
                    flowerList.remove(j);
                    break;
                }
            }
        }
        flowerList.addAll(items);
        applyFlowers();
    }

    /**
     * Fills in flower data only for notes that have none, taking the first cache entry with the
     * creator's uid; notes already holding data keep it.
     */
    private void applyFlowers() {
        if (noteInfos == null || flowerList == null) {
            return;
        }
        for (NoteInfo item : noteInfos) {
            if (item.getFlowerData() == null) {
                for (int j = 0; j < flowerList.size(); ++j) {
                    FriendFlowerData flower = flowerList.get(j);
                    if (item.getCreaterId().equals(flower.getUid())) {
                        item.setFlowerData(flower);
                        break;
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

}
