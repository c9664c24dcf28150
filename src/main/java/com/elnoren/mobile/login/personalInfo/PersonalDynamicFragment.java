/*
 * Shows one user's feed of topics and notes in a paged RecyclerView and runs the actions offered
 * on each entry. Pages come from DynamicDataListLoader through the LoaderManager. Each successful
 * page returns a cursor (lastUpdateTime, lastIndexId) that goes into the next request, and its
 * entries are merged into dynamicList, which DynamicDataAdapter shows inside a HeaderFooterAdapter
 * with a load-more footer. Delete, follow, mark-contact, close and shield requests each use their
 * own loader id, and praise uses a TopicPraiseTask. On success they edit dynamicList and redraw,
 * or they reset the cursor and reload from page one. The fragment arguments must carry a "user"
 * UserProfile by the time onViewCreated runs.
 */
package com.elnoren.mobile.login.personalInfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.group.DynamicDataInfo;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.Group4Newest;
import com.elnoren.mobile.group.GroupManager2;
import com.elnoren.mobile.group.GroupTopicNotifier;
import com.elnoren.mobile.group.GroupUnreadMessage;
import com.elnoren.mobile.group.LastReply;
import com.elnoren.mobile.group.NotifyFrom;
import com.elnoren.mobile.group.TopicPraiseTask;
import com.elnoren.mobile.group.Topic4Newest;
import com.elnoren.mobile.group.UserProfile;
import com.elnoren.mobile.group.branch.GroupNavigator;
import com.elnoren.mobile.group.dao.GroupUnreadMessageDao;
import com.elnoren.mobile.group.ui.ContainerFragmentActivity;
import com.elnoren.mobile.group.ui.TopicBodyActivity;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.DynamicDataListLoader;
import com.elnoren.mobile.note.NoteEventAdapter;
import com.elnoren.mobile.note.NoteInfo;
import com.elnoren.mobile.note.NoteSyncManager;
import com.elnoren.mobile.note.NoteUpdateNotifier;
import com.elnoren.mobile.note.db.NoteDao;
import com.elnoren.mobile.note.ui.DynamicListFragment;
import com.elnoren.mobile.note.ui.NoteListFragment;
import com.elnoren.mobile.note.ui.ShareNoteListActivity;
import com.elnoren.mobile.note.ui.ShowNoteActivity;
import com.elnoren.mobile.resource.flower.FlowerManager;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.loader.MsgLoader;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TData;
import com.gartetor.to.TDataDynamicList;
import com.gartetor.to.TMsg;
import com.gartetor.ui.LineItemDecoration;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.elnoren.mobile.common.LoadMoreFooter;

import java.util.ArrayList;
import java.util.List;

//按人查动态
public class PersonalDynamicFragment extends BaseFragment {
    /**
     * Sent as the page size of every feed request built in loadDynamics.
     */
    protected static final int PAGE_SIZE = 20;

    /**
     * Loader ids below must stay distinct from one another, because each id holds exactly one
     * request in flight. Starting a request destroys any earlier loader with the same id, and that
     * drops the earlier result.
     */
    protected static final int REQUEST_SET_TOP = 33;
    protected static final int REQUEST_ATTENTION = 34;
    //声明常量
    private static final int REQUEST_VALIDATE_FRIEND = 65059;
    /**
     * Loader id of the feed request; onCreateLoader in DynamicListCallback builds a loader only
     * for this id.
     */
    private static final int REQUEST_DYNAMIC_LIST = 64257;
    private static final int REQUEST_DELETE_TOPIC = 5;
    private static final int REQUEST_CLOSE_DYNAMIC = 6;
    private static final int REQUEST_SET_PERMISSION = 2;
    private static final int REQUEST_CODE_THREE = 3;

    ContactManager contactManager;
    private NoteDao noteManager;
    private FlowerManager flowerManager;
    private View topBar;
    private Button btnLeft;
    private TextView titleView;
    private RecyclerView recyclerView;
    private View loadingView;
    private View loadingView2;
    private TextView emptyView;
    private View reloadView;
    private LoaderManager loaderManager;
    private UserProfile userProfile;
    private List<DynamicDataInfo> dynamicList;
    private DynamicDataAdapter dynamicAdapter;
    HeaderFooterAdapter        loadMoreAdapter;
    LoadMoreFooter             loadMoreView;
    /**
     * Counts successful page loads starting at 1. startLoading shows the full-screen spinner only
     * while it is still 1, and onListResult increments it after each successful page.
     */
    private int pageIndex = 1;
    //判断对话题是否处于点赞
    private Boolean isPraising = false;

    /**
     * Paging cursor taken from the last successful response. Empty strings request the first page,
     * and the value "-1" marks that no further page exists. Both cursor fields are reset together
     * whenever the list is rebuilt.
     */
    private String lastUpdateTime = "";
    private String lastIndexId = "";
    /**
     * Public list of flower entries, initialised empty so readers never see null.
     */
    public List<UserFlower> userFlowers = new ArrayList<UserFlower>();
    //注册监听
    private NoteEventAdapter noteListener = new ConversationListAdapter(this);

    /**
     * Fetches the loader manager and the contact, note and flower singletons before any view is
     * built, so that initViews and every callback can use them.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        loaderManager = getLoaderManager();
        contactManager = ContactManager.getInstance(this.activity);
        noteManager = NoteDao.getInstance(this.activity);
        flowerManager = FlowerManager.getInstance();
    }

    /**
     * Inflates with a null parent, then wires views and adapters before returning. Loading starts
     * later, in onViewCreated, once the arguments have been read.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personinfo_action, null);
        initViews(view);
        return view;
    }

    /**
     * Finds the views, gives the RecyclerView a vertical LinearLayoutManager with one-pixel
     * dividers in DividerColor, attaches the scroll listener and then builds the adapters in
     * initList.
     */
    private void initViews(View view) {
        topBar = view.findViewById(R.id.topBar);
        btnLeft = (Button) view.findViewById(R.id.btnLeft);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        recyclerView = (RecyclerView) view.findViewById(R.id.rvAction);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        loadingView = view.findViewById(R.id.viewLoading);
        loadingView2 = view.findViewById(R.id.viewLoading2);
        emptyView = (TextView) view.findViewById(R.id.tv_empty);
        reloadView = view.findViewById(R.id.reload);

        recyclerView.setOnScrollListener(new LoadMoreScrollListener(this));
        recyclerView.addItemDecoration(
                new LineItemDecoration(activity, 0, 1, getResources().getColor(R.color.DividerColor)));
        initList();
    }

    /**
     * The top bar is configured only when arguments exist. With "isShowTopBar" true it shows the
     * back button and the "activityTitle" text; with it false the bar is hidden. With no arguments
     * the bar keeps its layout default.
     */
    private void initList() {
        if (getArguments() != null) {
            if (getArguments().getBoolean("isShowTopBar")) {
                topBar.setVisibility(View.VISIBLE);
                btnLeft.setVisibility(View.VISIBLE);
                String activityTitle = getArguments().getString("activityTitle");
                titleView.setText(activityTitle);
                btnLeft.setOnClickListener(new ActivityFinishClickListener(this));
            } else {
                topBar.setVisibility(View.GONE);
            }
        }

        // A fresh list for every created view. Later code edits dynamicList and then notifies
        // loadMoreAdapter, which is the adapter actually set on the RecyclerView.
        dynamicList = new ArrayList<DynamicDataInfo>();
        dynamicAdapter = new DynamicDataAdapter(activity, dynamicList);
        dynamicAdapter.setNoteListener(noteListener);
        dynamicAdapter.setOnItemClickListener(new DynamicItemClickListener(this));
        dynamicAdapter.setFlowerProvider(new DynamicFlowerProvider(this));
        // Wraps the entry adapter so the load-more footer can sit after the last entry.
        loadMoreAdapter = new HeaderFooterAdapter(dynamicAdapter);
        //添加加载底部
        loadMoreView = new LoadMoreFooter(getActivity());
        loadMoreView.setOnLoadMoreListener(new LoadMoreListener(this));
        // The footer stays disabled until startLoading enables it, so it cannot request a page
        // before userProfile is known.
        loadMoreView.setLoadEnable(false);
        loadMoreAdapter.addFooter(loadMoreView);
        recyclerView.setAdapter(loadMoreAdapter);
    }


    /**
     * getArguments() must be non-null here, since it is read without a check. Without a "user"
     * profile nothing is loaded, and the list stays empty with the footer disabled.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userProfile = (UserProfile) getArguments().getSerializable("user");
        if (userProfile != null) {
            startLoading();
        }
    }

    /** Loads the first page again (the retry view of a failed first page). */
    void reload() {
        reloadView.setVisibility(View.GONE);
        startLoading();
    }

    /**
     * Starts a page load through the footer rather than calling loadDynamics directly. The
     * full-screen spinner loadingView2 appears only for the first page; later pages rely on the
     * footer's own indicator.
     */
    private void startLoading() {
        if (pageIndex == 1) {
            loadingView2.setVisibility(View.VISIBLE);
        }
        loadMoreView.setLoadEnable(true);
        loadMoreView.loadMore();
    }

    /**
     * Builds the feed URL for userProfile's puid with PAGE_SIZE and the current cursor, so
     * repeated calls walk forward page by page. Example: the first call sends empty cursor
     * strings, and the next call sends the values from the first response.
     */
    final void loadDynamics() {
        reloadView.setVisibility(View.GONE);
        // initLoader reuses an existing loader with the same id and ignores new args, so the old
        // one is destroyed first to make the new URL take effect.
        loaderManager.destroyLoader(REQUEST_DYNAMIC_LIST);
        String url = ApiUrls.newestNoteUrl(activity, 1, "", userProfile.getPuid(),
                0, PAGE_SIZE, "", null, null, 200, lastUpdateTime, lastIndexId);
        Bundle args = new Bundle();
        args.putString("url", url);
        loaderManager.initLoader(REQUEST_DYNAMIC_LIST, args, new DynamicListCallback());
    }


    /**
     * Receives feed pages. It creates the loader from the "url" argument and, when the load
     * finishes, updates the list, footer, empty view and cursor.
     */
    final class DynamicListCallback implements LoaderManager.LoaderCallbacks<TDataDynamicList<DynamicDataInfo>> {
        final PersonalDynamicFragment owner = PersonalDynamicFragment.this;

        /**
         * Returns null for any other id. Only REQUEST_DYNAMIC_LIST is ever passed with this
         * callback.
         */
        public Loader<TDataDynamicList<DynamicDataInfo>> onCreateLoader(int id, Bundle args) {
            if (id == REQUEST_DYNAMIC_LIST) {
                return new DynamicDataListLoader(activity, args);
            }
            return null;
        }

        public void onLoadFinished(Loader<TDataDynamicList<DynamicDataInfo>> loader, TDataDynamicList<DynamicDataInfo> dataList) {
            onListResult(loader, dataList);
        }

        public void onLoaderReset(Loader<TDataDynamicList<DynamicDataInfo>> loader) {
        }

        /**
         * The result must be non-null, since getResult() is read without a check. A result of 1
         * counts as success; any other value is treated as a failure.
         */
        public void onListResult(Loader<TDataDynamicList<DynamicDataInfo>> loader,
                                 TDataDynamicList<DynamicDataInfo> dataList) {
            // Destroying the finished loader keeps it from delivering this page again, for example
            // after the fragment restarts, and lets the next loadDynamics start a fresh request.
            loaderManager.destroyLoader(REQUEST_DYNAMIC_LIST);
            if (loadingView2.getVisibility() == View.VISIBLE) {
                loadingView2.setVisibility(View.GONE);
            }
            if (dataList.getResult() == 1) {
                // The cursor is stored as text by appending to an empty string. For example, an
                // index_updateTime of -1 becomes "-1", which the end check below compares against.
                lastUpdateTime = dataList.getData().getIndex_updateTime() + "";
                lastIndexId = dataList.getData().getIndex_Id() + "";
                List<DynamicDataInfo> list = dataList.getData().getList();
                mergeDynamics(list);
                if (pageIndex == 3) {
                }
                loadMoreAdapter.notifyDataSetChanged();
                // Flowers are requested only for a non-empty page, using the creator of its first
                // entry.
                if (list != null && !list.isEmpty()) {
                    submitRead(list);
                }
                // The empty view appears only when nothing has been loaded in total, not just on
                // this page. It shows the server message, or "没有数据" when that message is blank,
                // and the footer is hidden.
                if (dynamicList.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    if (StringUtils3.isBlank(dataList.getMsg())) {
                        emptyView.setText("没有数据");
                    } else {
                        emptyView.setText(dataList.getMsg());
                    }
                    loadMoreView.setVisibility(View.GONE);
                }
                // An end-of-data cursor switches the footer to its end hint; otherwise the footer
                // returns to idle so another page can be requested.
                if (lastUpdateTime.equals("-1")) {
                    loadMoreView.showEndHint();
                } else {
                    loadMoreView.showIdleHint();
                }
                // The page counter advances only on success, so a failed first page keeps the
                // full-screen spinner for the retry.
                pageIndex++;
            } else {
                // The retry view appears only when nothing is shown yet; a failed later page only
                // shows a toast, using the error message or "加载失败" when it is empty.
                if (dynamicList.isEmpty()) {
                    reloadView.setVisibility(View.VISIBLE);
                    reloadView.setOnClickListener(new RetryClickListener(this));
                }
                String errorMsg = dataList.getErrorMsg();
                if (StringUtils3.isEmpty(errorMsg))
                    errorMsg = "加载失败";
                ToastUtils.showToast(activity, errorMsg);
            }
        }
    }

    /**
     * newList must be non-null. Entries match when they share a type and either the same topic id
     * (type 1) or the same note cid (type 2). Other types never match, so they are always kept.
     */
    private void mergeDynamics(List<DynamicDataInfo> newList) {
        // First pass: keeps only the first of any matching entries within the new page.
        List<DynamicDataInfo> tmpList = new ArrayList<DynamicDataInfo>();
        int newSize = newList.size();
        for (int i = 0; i < newSize; i++) {
            DynamicDataInfo newInfo = newList.get(i);
            Boolean flag = true;
            int size = tmpList.size();
            for (int j = 0; j < size; j++) {
                DynamicDataInfo info = tmpList.get(j);
                int type = info.getType();
                if (newInfo.getType() == type) {
                    if (type == 1) {
                        int topicId = newInfo.getTopic().getId();
                        int newTopicId = info.getTopic().getId();
                        if (topicId == newTopicId) {
                            flag = false;
                            break;
                        }
                    } else if (type == 2) {
                        String noteId = newInfo.getNote().getCid();
                        String newNoteId = info.getNote().getCid();
                        if (noteId.equals(newNoteId)) {
                            flag = false;
                            break;
                        }
                    }
                }
            }
            // Example: a new page [T7, T9, T7] leaves tmpList as [T7, T9].
            if (flag) {
                tmpList.add(newInfo);
            }
        }

        //dynamicList移除掉tmpList中含有的信息
        DynamicDataInfo dataInfo = null;
        // Second pass: for each kept entry, removes the first matching entry already in
        // dynamicList. The loop breaks right after remove(), so the list is not iterated further
        // after it shrinks.
        int size = tmpList.size();
        for (int i = 0; i < size; i++) {
            dataInfo = tmpList.get(i);
            int innerSize = dynamicList.size();
            for (int j = 0; j < innerSize; j++) {
                DynamicDataInfo newIfo = dynamicList.get(j);
                int type = newIfo.getType();
                if (dataInfo.getType() == type) {
                    if (type == 1) {
                        int noteId = dataInfo.getTopic().getId();
                        int newNoteId = newIfo.getTopic().getId();
                        if (noteId == newNoteId) {
                            dynamicList.remove(newIfo);
                            break;
                        }
                    } else if (type == 2) {
                        String noteId = dataInfo.getNote().getCid();
                        String newNoteId = newIfo.getNote().getCid();
                        if (noteId.equals(newNoteId)) {
                            dynamicList.remove(newIfo);
                            break;
                        }
                    }
                }
            }
        }
        // Updated entries therefore move to the end. Example: dynamicList [N"a", T7] merged with
        // [T7, T9] becomes [N"a", T7, T9], where T7 is the newly loaded object.
        dynamicList.addAll(tmpList);
    }

    final void openNoteList() {
        Intent intent = new Intent(activity, NoteListFragment.class);
        intent.putExtras(new Bundle());
        launchFragment(intent);
    }

    /**
     * Opens the shared notebook list using the extras "noteBookCid" and "noteBookName".
     */
    private void openSharedNoteList(String notebookCid, String title) {
        Intent intent = new Intent(activity, ShareNoteListActivity.class);
        intent.putExtra("noteBookCid", notebookCid);
        intent.putExtra("noteBookName", title);
        startActivity(intent);
    }


    /**
     * A type 1 entry opens its circle's topic list only when the circle id is positive. A type 2
     * entry opens its notebook. Other types do nothing.
     */
    void openGroupOrNotebook(DynamicDataInfo dynamicInfo) {
        int type = dynamicInfo.getType();
        if (type == 1) {
            int circleId = dynamicInfo.getTopic().getCircleId();
            if (circleId > 0) {
                GroupNavigator.startTopicList(getActivity(), "" + circleId, null, dynamicInfo.getTopic().getCircleName());
            }
        } else if (type == 2) {
            NoteInfo note = dynamicInfo.getNote();
            openSharedNoteList(note.getNotebookCid(), note.getNotebookName());
        }
    }

    //验证加好友
    public void validateFriend(DynamicDataInfo dynamicInfo, boolean isAttentionExist) {
        if (dynamicInfo == null) {
            return;
        }
        // For a type 1 entry the creator id is an int turned into text; a note already supplies a
        // string. Other types leave this empty, so no screen opens.
        String createrId = "";
        int type = dynamicInfo.getType();
        if (type == 1) {
            Topic4Newest topic = dynamicInfo.getTopic();
            if (topic == null) {
                return;
            }
            createrId = topic.getCreaterId() + "";
        } else if (type == 2) {
            NoteInfo note = dynamicInfo.getNote();
            if (note == null) {
                return;
            }
            createrId = note.getCreaterId();
        }
        // The last argument is the negation of isAttentionExist, and ValidateFriendActivity's
        // result comes back with the REQUEST_VALIDATE_FRIEND request code.
        if (!StringUtils3.isBlank(createrId)) {
            ValidateFriendActivity.startWithId(activity, REQUEST_VALIDATE_FRIEND, createrId, !isAttentionExist);
        }
    }

    /**
     * Only type 1 and type 2 entries get a confirmation dialog. The positive button hands the
     * entry to the matching delete listener, and cancelling does nothing.
     */
    void confirmDelete(DynamicDataInfo info) {
        int type = info.getType();
        if (type == 1) {
            new CustomerDialog(activity)
                    .setMessage("话题删除后将无法恢复！\n确认删除？")
                    .setNegativeButton(getString(R.string.Timeline_code_Cancel), null)
                    .setPositiveButton(getString(R.string.gTimeline_Delete),
                            new DeleteTopicConfirmListener(this, info))//删除话题
                    .show();
        } else if (type == 2) {
            new CustomerDialog(activity)
                    .setMessage(getString(R.string.note_deletenoteinfo))
                    .setNegativeButton(getString(R.string.Timeline_code_Cancel), null)
                    .setPositiveButton(getString(R.string.gTimeline_Delete),
                            new DeleteNoteConfirmListener(this, info))//删除笔记
                    .show();
        }
    }

    /**
     * Shows the loading view and sends the delete request for the topic's circle and id as the
     * current user. Exceptions thrown while building the request are printed and swallowed, so no
     * loader starts.
     */
    void deleteTopic(DynamicDataInfo dynamicInfo) {
        try {
            loaderManager.destroyLoader(REQUEST_DELETE_TOPIC);
            loadingView.setVisibility(View.VISIBLE);
            String url = ApiUrls.deleteTopicUrl(SessionManager.getInstance(activity).getCurrentUid(),
                    dynamicInfo.getTopic().getCircleId(), dynamicInfo.getTopic().getId());
            Bundle args = new Bundle();
            args.putString("url", url);
            loaderManager.initLoader(REQUEST_DELETE_TOPIC, args, new DeleteTopicCallback(dynamicInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //删除笔记
    void deleteNote(DynamicDataInfo dynamicInfo) {
        // Deletes locally without waiting for a server reply. The note is marked deleted in
        // NoteDao, its cid is handed to NoteSyncManager with "type_commit_note", and the entry
        // disappears at once.
        noteManager.markDeleted(dynamicInfo.getNote());
        NoteSyncManager.getInstance(activity).commitPending("type_commit_note", dynamicInfo.getNote().getCid());
        dynamicList.remove(dynamicInfo);
        loadMoreAdapter.notifyDataSetChanged();
    }

    /**
     * Holds the entry being deleted, so that a successful response removes that same entry from
     * the list.
     */
    private class DeleteTopicCallback implements LoaderManager.LoaderCallbacks<TData<String>> {
        DynamicDataInfo dynamicInfo;

        DeleteTopicCallback(DynamicDataInfo info) {
            dynamicInfo = info;
        }

        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            if (id == REQUEST_DELETE_TOPIC) {
                return new DepDataLoader<>(activity, args, String.class, false);
            }
            return null;
        }

        public void onLoadFinished(Loader<TData<String>> loader, TData<String> data) {
            onDeleteResult(loader, data);
        }

        public void onLoaderReset(Loader<TData<String>> loader) {
        }

        public void onDeleteResult(Loader<TData<String>> loader,
                                   TData<String> data) {
            // Clears the loader and the loading view first, so both outcomes leave the screen
            // usable.
            loaderManager.destroyLoader(REQUEST_DELETE_TOPIC);
            loadingView.setVisibility(View.GONE);
            if (data.getResult() == 1) {
                GroupManager2.getInstance().markChanged();
                ToastUtils.showToast(activity, data.getMsg());
                // List.remove(Object) matches by equals, and the list is redrawn through the
                // wrapping adapter. GroupManager2 is marked changed and the server message is
                // shown as a toast.
                dynamicList.remove(dynamicInfo);
                loadMoreAdapter.notifyDataSetChanged();
            } else {
                String errorMsg = data.getErrorMsg();
                if (StringUtils3.isEmpty(errorMsg))
                    errorMsg = "抱歉，话题删除失败~~(>_<)~~，请稍后再试";
                ToastUtils.showToast(activity, errorMsg);
            }
        }
    }


    /**
     * Opens the entry at its last reply. When there is no last reply nothing happens; openBody
     * opens the same content without one.
     */
    public void openDetail(DynamicDataInfo dynamicInfo) {
        if (dynamicInfo == null) {
            return;
        }
        int type = dynamicInfo.getType();
        if (type == 1) {
            Topic4Newest topic = dynamicInfo.getTopic();
            Bundle args = null;
            LastReply lastReply = topic.getLastReply();
            // For topics, the "args" bundle carries the topic itself, its ids, its circle name,
            // "from" 3 and the reply id to scroll to.
            if (lastReply != null) {
                args = new Bundle();
                args.putParcelable("topic", topic);
                args.putInt("topicId", topic.getId());
                args.putString("groupId", topic.getCircleId() + "");
                args.putString("groupName", topic.getCircleName());
                args.putInt("from", 3);
                args.putInt("replyId", lastReply.getReplyId());

                // An entry with isRecom 1 is tagged with TYPE_22 as its origin; any other value
                // gets TYPE_23. The same rule is used in openBody.
                if (dynamicInfo.getIsRecom() == 1) {
                    args.putInt(FromConstants.EXTRA_FROM, FromConstants.TYPE_22);
                } else {
                    args.putInt(FromConstants.EXTRA_FROM, FromConstants.TYPE_23);
                }
                Intent intent = new Intent(activity, TopicBodyActivity.class);
                intent.putExtra("args", args);
                activity.startActivity(intent);
            }
        } else if (type == 2) {
            NoteInfo note = dynamicInfo.getNote();
            LastReply lastReply = note.getLastReply();
            if (lastReply != null) {
                Intent intent = new Intent(activity, ShowNoteActivity.class);
                intent.putExtra("noteId", note.getCid());
                intent.putExtra("replyId", lastReply.getReplyId());
                intent.putExtra("from", FromConstants.TYPE_29);
                if (dynamicInfo.getIsRecom() == 1) {
                    intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_22);
                } else {
                    intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_23);
                }
                intent.putExtra("notebookCid", note.getNotebookCid());
                intent.putExtra("notebookName", note.getNotebookName());
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Opens the topic or note; in reply mode ready for a reply. Unlike openDetail, it does not
     * need a last reply.
     */
    void openBody(DynamicDataInfo dynamicInfo, boolean replyMode) {
        if (dynamicInfo == null) {
            return;
        }
        int type = dynamicInfo.getType();
        // Topics carry "from" 2 here, where openDetail uses 3, and they carry the replyMode flag
        // in the bundle.
        if (type == 1) {
            Bundle args = new Bundle();
            args.putParcelable("topic", dynamicInfo.getTopic());
            args.putInt("topicId", dynamicInfo.getTopic().getId());
            args.putString("groupId", dynamicInfo.getTopic().getCircleId() + "");
            args.putString("groupName", dynamicInfo.getTopic().getCircleName());
            args.putInt("from", 2);
            args.putBoolean("replyMode", replyMode);

            if (dynamicInfo.getIsRecom() == 1) {
                args.putInt(FromConstants.EXTRA_FROM, FromConstants.TYPE_22);
            } else {
                args.putInt(FromConstants.EXTRA_FROM, FromConstants.TYPE_23);
            }
            Intent intent = new Intent(activity, TopicBodyActivity.class);
            intent.putExtra("args", args);
            activity.startActivity(intent);
        } else if (type == 2) {
            NoteInfo note = dynamicInfo.getNote();
            Intent intent = new Intent(activity, ShowNoteActivity.class);
            intent.putExtra("noteId", note.getCid());
            if (dynamicInfo.getIsRecom() == 1) {
                intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_22);
            } else {
                intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_23);
            }
            intent.putExtra("notebookCid", note.getNotebookCid());
            intent.putExtra("notebookName", note.getNotebookName());
            // For notes, the reply mode travels as the "edit" extra.
            intent.putExtra("edit", replyMode);
            activity.startActivity(intent);
        }
    }


    /**
     * For topics this follows the entry's circle; for notes it marks the note's creator as a top
     * contact. Other types are ignored.
     */
    public void followCreator(DynamicDataInfo dynamicInfo) {
        int type = dynamicInfo.getType();
        if (type == 1) {
            //关注话题所在的圈子
            setCircleAttention(dynamicInfo, true);
        } else if (type == 2) {
            //将笔记发表者设为特别联系人
            setContactTop(dynamicInfo.getCreateId(), true);
        }
    }

    /**
     * The entry must have a circle and a user must be logged in, since both are read without
     * checks. Sends 1 to follow or 0 to unfollow and shows the loading view until the reply
     * arrives.
     */
    void setCircleAttention(DynamicDataInfo dynamicInfo, boolean attention) {
        loaderManager.destroyLoader(REQUEST_ATTENTION);
        UserInfo user = SessionManager.getInstance(activity).getCurrentUser();
        String url = ApiUrls.attentionCircleUrl(dynamicInfo.getCircle().getId(), user.getId(), attention ? 1 : 0);
        Bundle args = new Bundle();
        args.putString("url", url);
        loadingView.setVisibility(View.VISIBLE);
        loaderManager.initLoader(REQUEST_ATTENTION, args, new AttentionCallback(dynamicInfo, attention));
    }

    /**
     * Keeps the entry and the requested state, so the reply can be applied to the list.
     */
    private class AttentionCallback implements LoaderManager.LoaderCallbacks<TMsg<String>> {
        DynamicDataInfo dynamicInfo;
        Boolean attention;

        public AttentionCallback(DynamicDataInfo info, Boolean value) {
            dynamicInfo = info;
            attention = value;
        }

        public Loader<TMsg<String>> onCreateLoader(int id, Bundle args) {
            if (id == REQUEST_ATTENTION) {
                return new MsgLoader<>(activity, args, String.class, false);
            }
            return null;
        }

        public void onLoadFinished(Loader<TMsg<String>> loader, TMsg<String> msg) {
            onAttentionResult(loader, msg);
        }

        public void onLoaderReset(Loader<TMsg<String>> loader) {
        }

        public void onAttentionResult(Loader<TMsg<String>> loader, TMsg<String> msg) {
            loaderManager.destroyLoader(REQUEST_ATTENTION);
            loadingView.setVisibility(View.GONE);
            if (msg.getResult() == 1) {
                int attent = attention ? 1 : 0;
                // On success every type 1 entry in the same circle gets the new state, not only
                // the one tapped. Example: three topics from circle "12" all switch to attention 1
                // after following from any one of them.
                for (DynamicDataInfo info : dynamicList) {
                    if (info.getType() == 1 &&
                            info.getCircle().getId().equals(dynamicInfo.getCircle().getId())) {
                        info.getCircle().setAttention(attent);
                    }
                }
                loadMoreAdapter.notifyDataSetChanged();
            } else {
                String errorMsg = msg.getErrorMsg();
                if (StringUtils3.isEmpty(errorMsg)) {
                    errorMsg = "加载失败了，稍候再试吧";
                }
                ToastUtils.showToast(activity, errorMsg);
            }
        }
    }

    /**
     * Sends top sign 1 or 0 for friendUid, using the session's puid and current uid with an empty
     * active id. The ContactPersonInfo built below carries the uid and the sign, so the callback
     * knows what to store.
     */
    protected void setContactTop(String friendUid, boolean topsign) {
        loaderManager.destroyLoader(REQUEST_SET_TOP);
        SessionManager sessionManager = SessionManager.getInstance(activity);
        sessionManager.getCurrentUser();
        String userfid = sessionManager.getPuid2();
        String utoken = sessionManager.getCurrentUid();
        String activeid = "";
        String url = ApiUrls.updateFollowTopsignUrl(userfid, utoken, activeid, friendUid, topsign ? 1 : 0);
        Bundle args = new Bundle();
        args.putString("url", url);
        loadingView.setVisibility(View.VISIBLE);
        ContactPersonInfo person = new ContactPersonInfo();
        person.setUid(friendUid);
        person.setTopsign(topsign ? 1 : 0);
        loaderManager.initLoader(REQUEST_SET_TOP, args, new TopSignCallback(person));
    }

    /**
     * On success it writes the new top state into ContactManager. Popups and dialogs read that
     * state later through isTopContact.
     */
    private class TopSignCallback implements LoaderManager.LoaderCallbacks<TMsg<String>> {
        private ContactPersonInfo contactInfo;

        public TopSignCallback(ContactPersonInfo info) {
            contactInfo = info;
        }

        public Loader<TMsg<String>> onCreateLoader(int id, Bundle args) {
            if (id == REQUEST_SET_TOP) {
                return new MsgLoader<>(activity, args, String.class, false);
            }
            return null;
        }

        public void onLoadFinished(Loader<TMsg<String>> loader, TMsg<String> msg) {
            onTopSignResult(loader, msg);
        }

        public void onLoaderReset(Loader<TMsg<String>> loader) {
        }

        public void onTopSignResult(Loader<TMsg<String>> loader, TMsg<String> msg) {
            loaderManager.destroyLoader(REQUEST_SET_TOP);
            loadingView.setVisibility(View.GONE);
            if (msg.getResult() == 1) {
                // The sign recorded at request time picks between setting and cancelling the top
                // contact; the list is then redrawn.
                if (contactInfo.getTopsign() == 1) {
                    contactManager.setTopContact(contactInfo.getUid());
                } else {
                    contactManager.cancelTopContact(contactInfo.getUid());
                }
                loadMoreAdapter.notifyDataSetChanged();
            } else {
                String errorMsg = msg.getErrorMsg();
                if (StringUtils3.isEmpty(errorMsg)) {
                    errorMsg = "加载失败了，稍候再试吧";
                }
                ToastUtils.showToast(activity, errorMsg);
            }
        }
    }

    /**
     * Routes to the topic or note praise toggle by type; other types are ignored.
     */
    void praise(DynamicDataInfo dynamicInfo) {
        int type = dynamicInfo.getType();
        if (type == 1) {
            praiseTopic(dynamicInfo.getTopic());
        } else if (type == 2) {
            praiseNote(dynamicInfo.getNote());
        }
    }

    /**
     * isPraising is shared by the whole fragment, so no topic praise starts while any other topic
     * praise is still running. Notes use their own per-note flag instead.
     */
    private void praiseTopic(final Topic4Newest topic) {
        if (!isPraising) {
            final String value;
            // The current praise state picks the request: 0 sends add-praise, and any other value
            // sends cancel-praise.
            if (topic.getIsPraise() == 0) {
                value = ApiUrls.addPraiseUrl(topic.getId(), ApiUrls.currentUserId(activity));
            } else {
                value = ApiUrls.cancelPraiseUrl(topic.getId(), ApiUrls.currentUserId(activity));
            }
            TopicPraiseTask praiseTask = new TopicPraiseTask(activity);
            praiseTask.setTaskListener(new TopicPraiseCallback(topic));
            praiseTask.executeTask(new String[]{value});
        }
    }

    /**
     * Updates the topic's praise state only after the server confirms, and reports the busy state
     * to GroupTopicNotifier before and after the request.
     */
    private class TopicPraiseCallback implements TaskCallback {
        private Topic4Newest topic;

        public TopicPraiseCallback(Topic4Newest t) {
            topic = t;
        }

        @Override
        public void onPreExecute() {
            isPraising = true;
            GroupTopicNotifier.getInstance().notifyPraising(isPraising, NotifyFrom.TOPICBODY, topic);
        }

        @Override
        public void onUpdateProgress(Object progressInfo) {
        }

        @Override
        public void onPostExecute(Object result) {
            @SuppressWarnings("rawtypes")
            TData data = (TData) result;
            if (data.getResult() == 1) {
                GroupManager2.getInstance().markChanged();
                // Toggles locally on success. Example: isPraise 0 with a count of 5 becomes
                // isPraise 1 with a count of 6; cancelling reverses it.
                if (topic.getIsPraise() == 0) {
                    topic.setIsPraise(1);
                    topic.setPraise_count(topic.getPraise_count() + 1);
                } else {
                    topic.setIsPraise(0);
                    topic.setPraise_count(topic.getPraise_count() - 1);
                }
                GroupTopicNotifier.getInstance().notifyTopicChanged(topic, NotifyFrom.TOPICBODY);
                loadMoreAdapter.notifyDataSetChanged();
            } else {
                // On failure the state is unchanged, so the fallback message still reflects the
                // action that was attempted.
                String errorMsg = data.getErrorMsg();
                if (StringUtils3.isEmpty(errorMsg)) {
                    if (topic.getIsPraise() == 0) {
                        errorMsg = "点赞失败了";
                    } else {
                        errorMsg = "取消点赞失败了";
                    }
                }
                ToastUtils.showToast(activity, errorMsg);
            }
            // Cleared on both success and failure, so the next praise can start.
            isPraising = false;
            GroupTopicNotifier
                    .getInstance().notifyPraising(isPraising, NotifyFrom.TOPICBODY, topic);
        }
    }


    private void praiseNote(final NoteInfo note) {
        // The busy flag lives on the note itself, so different notes can be praised at the same
        // time, but the same note cannot be praised twice at once.
        if (!note.isPraiseing()) {
            final String value;
            if (note.getIsPraise() == 0) {
                value = ApiUrls.addNotePraiseUrl(activity, note.getCid());
            } else {
                value = ApiUrls.cancelNotePraiseUrl(activity, note.getCid());
            }
            TopicPraiseTask praiseTask = new TopicPraiseTask(activity);
            praiseTask.setTaskListener(new NotePraiseCallback(note));
            praiseTask.executeTask(new String[]{value});
        }
    }

    /**
     * Mirrors TopicPraiseCallback for notes, reporting to NoteUpdateNotifier and keeping the busy
     * flag on the note.
     */
    private class NotePraiseCallback implements TaskCallback {
        private NoteInfo note;

        public NotePraiseCallback(NoteInfo n) {
            note = n;
        }

        @Override
        public void onPreExecute() {
            note.setPraiseing(true);
            NoteUpdateNotifier.getInstance().notifyPraising(note.isPraiseing(), NotifyFrom.TOPICBODY, note);
        }

        @Override
        public void onUpdateProgress(Object progressInfo) {
        }

        /**
         * On success it flips isPraise and adjusts praise_count by one; on failure it shows the
         * error or a fallback message. Either way the note's busy flag is cleared.
         */
        @Override
        public void onPostExecute(Object result) {
            @SuppressWarnings("rawtypes")
            TData data = (TData) result;
            if (data.getResult() == 1) {
                GroupManager2.getInstance().markChanged();
                if (note.getIsPraise() == 0) {
                    note.setIsPraise(1);
                    note.setPraise_count(note.getPraise_count() + 1);
                } else {
                    note.setIsPraise(0);
                    note.setPraise_count(note.getPraise_count() - 1);
                }
                NoteUpdateNotifier.getInstance().notifyNoteChanged(note, NotifyFrom.TOPICBODY);
                loadMoreAdapter.notifyDataSetChanged();
            } else {
                String errorMsg = data.getErrorMsg();
                if (StringUtils3.isEmpty(errorMsg)) {
                    if (note.getIsPraise() == 0) {
                        errorMsg = "点赞失败了";
                    } else {
                        errorMsg = "取消点赞失败了";
                    }
                }
                ToastUtils.showToast(activity, errorMsg);
            }
            note.setPraiseing(false);
            NoteUpdateNotifier.getInstance().notifyPraising(note.isPraiseing(), NotifyFrom.TOPICBODY, note);
        }
    }


    //打开笔记本动态列表或话题所属的上级小组
    public void openCircle(DynamicDataInfo dynamicInfo) {
        // Opens DynamicListFragment through ContainerFragmentActivity, filtered to the note's
        // notebook.
        if (dynamicInfo.getType() == 2) {
            Intent intent = new Intent(activity, ContainerFragmentActivity.class);
            intent.putExtra("class", DynamicListFragment.class.getName());
            // This is the fragment's own argument bundle, so the notebook keys are written into it
            // before it is passed on as "data".
            Bundle bundle = getArguments();
            NoteInfo noteInfo = dynamicInfo.getNote();
            if (noteInfo != null) {
                bundle.putString("noteBookCid", noteInfo.getNotebookCid());
                bundle.putString("noteBookName", noteInfo.getNotebookName());
            }
            intent.putExtra("data", bundle);
            activity.startActivity(intent);
        } else if (dynamicInfo.getType() == 1) {
            dynamicInfo.getTopic();
            // For topics, only the parent group of the circle is opened, and only when its id
            // parses to a positive int. Example: "12" opens it, while "0", an empty id or "abc"
            // returns without doing anything.
            Group4Newest group4Newest = dynamicInfo.getCircle();
            if (group4Newest != null) {
                Group group = group4Newest.getParent();
                if (group != null) {
                    try {
                        if (StringUtils3.isEmpty(group.getId()))
                            return;
                        int id = Integer.parseInt(group.getId());
                        if (id <= 0)
                            return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    GroupNavigator.openTopicList(getActivity(), group);
                    // After opening, a group with unread messages gets a record saved in the
                    // per-user unread table.
                    if (group.getGroupUnReadMsgCount() > 0) {
                        getGroupUnreadDao().save(buildUnreadMessage(group));
                    }
                }
            }
        }
    }

    /**
     * Asks before hiding an entry. The message depends on existing attention: a followed circle
     * for topics, or a top contact for any other type.
     */
    final void showHideDialog(DynamicDataInfo info) {
        CustomerDialog dialog = new CustomerDialog(activity);
        int type = info.getType();
        if (type == 1) {
            Group4Newest circle = info.getCircle();
            boolean isAttentionExist = circle != null && circle.getAttention() == 1;
            if (isAttentionExist) {
                dialog.setMessage(getString(R.string.Timeline_Donotshowatta));
            } else {
                dialog.setMessage(getString(R.string.Timeline_Donotshow));
            }
        } else {
            if (contactManager.isTopContact(info.getCreateId())) {
                dialog.setMessage(getString(R.string.Timeline_Donotshowatta));
            } else {
                dialog.setMessage(getString(R.string.Timeline_Donotshow));
            }
        }
        dialog.setNegativeButton(getString(R.string.Timeline_code_Cancel), null);
        // The entry type and the entry go to DynamicDialogClickListener for the follow-up action.
        dialog.setPositiveButton(getString(R.string.Timeline_code_Sure),
                new DynamicDialogClickListener(this, type, info));
        dialog.show();
    }

    /**
     * Reads the topic's circle id, so it suits type 1 entries. As in deleteTopic, exceptions while
     * building the request are printed and no loader starts.
     */
    final void closeDynamic(DynamicDataInfo dynamicInfo) {
        try {
            loaderManager.destroyLoader(REQUEST_CLOSE_DYNAMIC);
            loadingView.setVisibility(View.VISIBLE);
            String url = ApiUrls.showCircleActivityByIdUrl(dynamicInfo.getTopic().getCircleId(),
                    SessionManager.getInstance(activity).getCurrentUid(), 0);
            Bundle args = new Bundle();
            args.putString("url", url);
            loaderManager.initLoader(REQUEST_CLOSE_DYNAMIC, args, new CloseDynamicCallback(dynamicInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * On success the feed is rebuilt from the first page, since the server-side change can affect
     * entries that are already loaded.
     */
    class CloseDynamicCallback implements LoaderManager.LoaderCallbacks<TData<String>> {
        DynamicDataInfo dynamicInfo;

        CloseDynamicCallback(DynamicDataInfo info) {
            dynamicInfo = info;
        }

        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            if (id == REQUEST_CLOSE_DYNAMIC) {
                return new DepDataLoader<>(activity, args, String.class, false);
            }
            return null;
        }

        public void onLoadFinished(Loader<TData<String>> loader, TData<String> data) {
            onCloseResult(loader, data);
        }

        public void onLoaderReset(Loader<TData<String>> loader) {
        }

        public void onCloseResult(Loader<TData<String>> loader, TData<String> data) {
            loaderManager.destroyLoader(REQUEST_CLOSE_DYNAMIC);
            loadingView.setVisibility(View.GONE);
            if (data.getResult() == 1) {
                ToastUtils.showToast(activity, data.getMsg());
                // Clearing the list and resetting the counter and both cursor strings must happen
                // before loadDynamics, otherwise the request would continue from the old cursor.
                dynamicList.clear();
                pageIndex = 1;
                lastIndexId = "";
                lastUpdateTime = "";
                loadDynamics();
            } else {
                String errorMsg = data.getErrorMsg();
                if (StringUtils3.isEmpty(errorMsg))
                    errorMsg = "抱歉，关闭动态中该内容失败~~(>_<)~~，请稍后再试";
                ToastUtils.showToast(activity, errorMsg);
            }
        }
    }

    /**
     * Builds a bottom action sheet for one entry: a follow or top-contact action, a shield action,
     * and cancel. The window fills the screen so that taps on the backdrop can be caught.
     */
    void showPopup(DynamicDataInfo info, View clickView) {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.dynamic_popwindow_view, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView tvAddAttention = (TextView) view.findViewById(R.id.tvAddAttention);
        TextView tvShield = (TextView) view.findViewById(R.id.tvShield);
        TextView tvReport = (TextView) view.findViewById(R.id.tvReport);
        TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        view.findViewById(R.id.llReport);
        View rlpop = view.findViewById(R.id.rlpop);
        View llShield = view.findViewById(R.id.llShield);

        if (info.getType() == 1) {
            tvShield.setText(R.string.Timeline_notFocus);
            info.getTopic();
            final Group4Newest circle = info.getCircle();
            if (circle != null) {
                if (circle.getAttention() == 0) {
                    tvAddAttention.setText(getString(R.string.Timeline_group_Focus));
                    tvAddAttention.setOnClickListener(null);
                    tvAddAttention.setOnClickListener(new PopupBlockClickListener(this, info, popupWindow));
                } else if (circle.getAttention() == 1) {
                    tvAddAttention.setText(getString(R.string.Timeline_group_notFocus));
                    tvAddAttention.setOnClickListener(null);
                    tvAddAttention.setOnClickListener(new PopupHideClickListener(this, info, popupWindow));
                } else {
                    tvAddAttention.setVisibility(View.GONE);
                }
            }
            tvAddAttention.setVisibility(View.GONE);
        } else {
            // Entries other than type 1 offer the top-contact action; whether the creator is
            // already a top contact picks between the add and the remove listener.
            tvShield.setText(R.string.Timeline_notFocus);
            if (!contactManager.isTopContact(info.getCreateId())) {
                tvAddAttention.setText(getString(R.string.Timeline_special_Focus));
                tvAddAttention.setOnClickListener(null);
                tvAddAttention.setOnClickListener(new PopupReportClickListener(this, info, popupWindow));
            } else {
                tvAddAttention.setText(getString(R.string.Timeline_not_special_Focus));
                tvAddAttention.setOnClickListener(null);
                tvAddAttention.setOnClickListener(new PopupDeleteClickListener(this, info, popupWindow));
            }
        }
        // The shield row works the same for every type; both the cancel button and the backdrop
        // get their own dismiss listener.
        llShield.setOnClickListener(new PopupTopClickListener(this, info, popupWindow));

        tvCancel.setOnClickListener(new PopupDismissClickListener(this, popupWindow));

        rlpop.setOnClickListener(new PopupCancelClickListener(this, popupWindow));
        // Outside touches, a background drawable and focus together let the window close on
        // outside taps and the back key.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(clickView, Gravity.BOTTOM, 0, 0);
        WindowTracker.getInstance().onPopupShown(popupWindow);
    }

    /**
     * Same flow as confirmHide but with the message for content that is already followed, and with
     * DynamicConfirmDialogListener as the positive action.
     */
    final void confirmHideAttention(DynamicDataInfo info) {
        CustomerDialog dialog = new CustomerDialog(activity);
        int type = info.getType();
        dialog.setMessage(getString(R.string.Timeline_Donotshowatta));
        dialog.setNegativeButton(getString(R.string.Timeline_code_Cancel), null);
        dialog.setPositiveButton(getString(R.string.Timeline_code_Sure),
                new DynamicConfirmDialogListener(this, type, info));
        dialog.show();
    }


    /**
     * Always shows the plain hide message, whatever the attention state, unlike showHideDialog.
     */
    final void confirmHide(DynamicDataInfo info) {
        CustomerDialog dialog = new CustomerDialog(activity);
        int type = info.getType();
        dialog.setMessage(getString(R.string.Timeline_Donotshow));
        dialog.setNegativeButton(getString(R.string.Timeline_code_Cancel), null);
        dialog.setPositiveButton(getString(R.string.Timeline_code_Sure),
                new DynamicDialogClickListener(this, type, info));
        dialog.show();
    }

    /**
     * Always sends permission 1 for the entry's creator.
     */
    final void setPermission(DynamicDataInfo mDynamicDataInfo) {
        //屏蔽该用户的动态
        int permission = 1;
        requestSetPermission(mDynamicDataInfo, mDynamicDataInfo.getCreateId(), permission);
    }

    /**
     * Replaces the loading text before showing the request, with an empty class id, for the
     * logged-in user, who must be non-null.
     */
    private void requestSetPermission(DynamicDataInfo dynamicInfo, String cuid, int permission) {
        loaderManager.destroyLoader(REQUEST_SET_PERMISSION);
        loadingView.setVisibility(View.VISIBLE);
        ((TextView) loadingView.findViewById(R.id.tvLoading)).setText("正在设置，请稍候");

        SessionManager mSessionManager = SessionManager.getInstance(activity);
        UserInfo user = mSessionManager.getCurrentUser();
        String classid = "";
        String url = ApiUrls.updateShieldingUserUrl(user.getId(), cuid, classid, permission);
        Bundle args = new Bundle();
        args.putString("url", url);
        loaderManager.initLoader(REQUEST_SET_PERMISSION, args, new SetPermissionCallback(dynamicInfo));
    }

    /**
     * On success it shows the server message and rebuilds the feed from page one, like
     * CloseDynamicCallback.
     */
    private class SetPermissionCallback implements LoaderManager.LoaderCallbacks<TMsg<String>> {
        private DynamicDataInfo dynamicInfo;

        public SetPermissionCallback(DynamicDataInfo dynamicInfo) {
            this.dynamicInfo = dynamicInfo;
        }

        public Loader<TMsg<String>> onCreateLoader(int id, Bundle args) {
            if (id == REQUEST_SET_PERMISSION) {
                return new MsgLoader<>(activity, args, String.class, false);
            }
            return null;
        }

        public void onLoadFinished(Loader<TMsg<String>> loader, TMsg<String> result) {
            onSetPermissionResult(loader, result);
        }

        public void onLoaderReset(Loader<TMsg<String>> loader) {
        }

        public void onSetPermissionResult(Loader<TMsg<String>> loader, TMsg<String> result) {
            loaderManager.destroyLoader(REQUEST_SET_PERMISSION);
            loadingView.setVisibility(View.GONE);
            // Resetting the list, the page counter and both cursor strings before loadDynamics
            // makes the reload start from the first page.
            if (result.getResult() == 1) {
                ToastUtils.showToast(activity, result.getMsg());
                dynamicList.clear();
                pageIndex = 1;
                lastIndexId = "";
                lastUpdateTime = "";
                loadDynamics();
            } else {
                String errorMsg = result.getErrorMsg();
                if (StringUtils3.isEmpty(errorMsg))
                    errorMsg = "关闭失败了,请重试";
                ToastUtils.showToast(activity, errorMsg);
            }
        }
    }

    /**
     * Redraws the current entries without requesting anything from the server.
     */
    public void refresh() {
        loadMoreAdapter.notifyDataSetChanged();
    }

    //未读
    private GroupUnreadMessage buildUnreadMessage(Group group) {
        GroupUnreadMessage unread = new GroupUnreadMessage();
        unread.setGroupId(group.getBbsid());
        unread.setGroupName(group.getName());
        unread.setLastUpdateTime(group.getLastUpdateTime());
        return unread;
    }

    //话题未读消息数据库
    private GroupUnreadMessageDao getGroupUnreadDao() {
        return GroupUnreadMessageDao.getInstance(getActivity(), ApiUrls.currentUserId(getActivity()));
    }

    /**
     * Does nothing when no user is logged in or when the first entry has an empty creator id.
     * Otherwise it loads flowers through the shared loader manager, with an empty sid.
     */
    private void submitRead(List<DynamicDataInfo> info) {
        SessionManager sessionManager = SessionManager.getInstance(activity);
        UserInfo user = sessionManager.getCurrentUser();
        if (user != null) {
            // The creator of the first entry of this page stands for the whole page.
            String createId = firstCreateId(info);
            if (!StringUtils3.isEmpty(createId)) {
                String sid = "";
                flowerManager.loadUserFlowers(activity, loaderManager, user.getId(), createId, sid, new FlowerLoadCallback(this));
            }
        }
    }

    /**
     * Returns "" for a null or empty list, so callers only need to check for an empty string.
     */
    private String firstCreateId(List<DynamicDataInfo> dynamicList) {
        if (dynamicList != null && !dynamicList.isEmpty()) {
            return dynamicList.get(0).getCreateId();
        }
        return "";
    }

    /**
     * Resets the page counter and the cursor so that a recreated view starts again from the first
     * page; initList also builds a new list for it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pageIndex = 1;
        lastIndexId = "";
        lastUpdateTime = "";
    }
}
