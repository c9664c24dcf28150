/*
 * Searches the user's resources, courses, groups, contacts and notes for one keyword and shows the
 * hits in one sectioned list. search fans out to five per-category steps, each guarded by its own
 * busy flag. Depending on whether its cached source list is empty, each step either starts a
 * loader or starts a background filter task; the note step always starts its task. Loaders report
 * through ResultCallback objects that hold this fragment. The result lists are handed by reference
 * to MineSearchAdapter, so they are filled in place and the adapter is then notified. Taps route
 * to the open methods, which start the matching screen.
 */
package com.elnoren.mobile.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.common.IdTextPair;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupListPresenter;
import com.elnoren.mobile.group.branch.GroupNavigator;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.main.RecentContactsLoader;
import com.elnoren.mobile.main.ResourceWatcher;
import com.elnoren.mobile.main.ResultCallback;
import com.elnoren.mobile.main.UserResourceLoader;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.NoteSyncManager;
import com.elnoren.mobile.note.model.NoteBookContext;
import com.elnoren.mobile.note.sync.NoteCacheManager;
import com.elnoren.mobile.note.ui.NoteListFragment;
import com.elnoren.mobile.note.ui.ShowNoteActivity;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.resource.ResourceOpener;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.SwipeListView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineSearchFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request code for note screens; a matching RESULT_OK only triggers a list refresh.
     */
    private static final int REQUEST_CODE_NOTE = 0x8090;
    /**
     * Maximum number of preview rows per category before a "more" separator appears; the contact
     * step below uses it.
     */
    private static final int PREVIEW_COUNT = 3;
    private UserResourceLoader resourceSearcher;
    private ResourceWatcher courseSearcher;
    /**
     * Each busy flag is set when its step begins, and the step returns early while the flag is
     * set. The pairing differs from the names: searchResources uses groupSearching, searchGroups
     * uses noteSearching, searchNotes uses contactSearching and searchContacts uses
     * resourceSearching.
     */
    boolean resourceSearching;
    boolean groupSearching;
    boolean courseSearching;
    private GroupListPresenter groupSearcher;
    private RecentContactsLoader noteBookSearcher;
    NoteCacheManager noteManager;
    boolean noteSearching;
    boolean contactSearching;
    private SwipeListView listView;
    private LoaderManager loaderManager;
    /**
     * When true, searchContacts builds the preview from contactResults instead of asking the
     * loader, then resets this flag to false.
     */
    boolean contactSearchMode;

    Activity activity;
    private TextView emptyTipView;
    private ResourceOpener resourceOpener;
    /**
     * These lists are given by reference to the adapter in bindViews, so they must be changed in
     * place rather than reassigned for the adapter to see updates.
     */
    List<Resource> folderResources = new ArrayList<Resource>();
    List<Resource> bookResources = new ArrayList<Resource>();
    List<Resource> bookPreviewResources = new ArrayList<Resource>();
    List<Resource> courseResources = new ArrayList<Resource>();
    List<Resource> recentResources = new ArrayList<Resource>();
    List<Resource> noteResources = new ArrayList<Resource>();
    List<Resource> groupResources = new ArrayList<Resource>();
    List<Group> groupSearchResults = new ArrayList<Group>();
    List<Group> joinedGroups = new ArrayList<Group>();
    List<Group> groupResults = new ArrayList<Group>();
    List<NoteBook> noteBookResults = new ArrayList<NoteBook>();
    List<NoteBook> noteBooks = new ArrayList<NoteBook>();
    List<Note> noteResultList = new ArrayList<Note>();
    List<Note> notes = new ArrayList<Note>();
    private List<ContactPersonInfo> previewContacts = new ArrayList<ContactPersonInfo>();
    List<ContactPersonInfo> contactResults = new ArrayList<ContactPersonInfo>();
    String keyword = "";
    MineSearchAdapter adapter;
    Handler handler = new Handler();
    /**
     * Each separator's id is the ordinal of a SeparatorId, so reordering that enum changes these
     * ids.
     */
    IdTextPair bookRoomSeparator = new IdTextPair(SeparatorId.BOOK_ROOM.ordinal(), "书房");
    IdTextPair moreResourceSeparator = new IdTextPair(SeparatorId.MORE_RESOURCE.ordinal(), "查看更多资料");
    IdTextPair courseSeparator = new IdTextPair(SeparatorId.COURSE.ordinal(), "课程");
    IdTextPair moreCourseSeparator = new IdTextPair(SeparatorId.MORE_COURSE.ordinal(), "查看更多课程");
    IdTextPair noteSeparator = new IdTextPair(SeparatorId.NOTE.ordinal(),"笔记");
    IdTextPair moreNoteSeparator = new IdTextPair(SeparatorId.MORE_NOTE.ordinal(),"查看更多笔记");
    IdTextPair groupSeparator = new IdTextPair(SeparatorId.GROUP.ordinal(), "小组");
    IdTextPair moreGroupSeparator = new IdTextPair(SeparatorId.MORE_GROUP.ordinal(), "查看更多小组");
    private IdTextPair contactSeparator = new IdTextPair(SeparatorId.CONTACT.ordinal(), "通讯录");
    private IdTextPair moreContactSeparator = new IdTextPair(SeparatorId.MORE_CONTACT.ordinal(), "查看更多联系人");
    List<IdTextPair> bookRoomItems = new ArrayList<IdTextPair>(); // 书房分隔条
    List<IdTextPair> moreResourceItems = new ArrayList<IdTextPair>();  // 更多资料分隔条
    List<IdTextPair> courseItems = new ArrayList<IdTextPair>();  // 课程分隔条
    List<IdTextPair> moreCourseItems = new ArrayList<IdTextPair>();  // 更多课程分隔条
    List<IdTextPair> noteItems = new ArrayList<IdTextPair>(); // 笔记分隔条
    List<IdTextPair> moreNoteItems = new ArrayList<IdTextPair>();  //  更多笔记分隔条
    List<IdTextPair> groupItems = new ArrayList<IdTextPair>(); // 小组分隔条
    List<IdTextPair> moreGroupItems = new ArrayList<IdTextPair>(); // 更多小组分隔条
    private List<IdTextPair> contactItems = new ArrayList<IdTextPair>(); // 通讯录分隔条
    private List<IdTextPair> moreContactItems = new ArrayList<IdTextPair>(); // 更多联系人分隔条
    /**
     * Each listener and callback is created with this fragment. The callback names do not match
     * their loaders: courseCallback goes to the ResourceWatcher and noteBookCallback goes to the
     * RecentContactsLoader.
     */
    private MineSearchAdapter.SeparatorClickListener adapterListener = new MoreSearchClickListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new SearchItemClickListener(this);
    private ResultCallback resourceCallback = new ResourceLoadCallback(this);
    private ResultCallback courseCallback = new ResourceReloadCallback(this);
    private ResultCallback noteBookCallback = new ContactLoadCallback(this);
    private ResultCallback groupCallback = new GroupLoadCallback(this);

    public static MineSearchFragment newInstance(Bundle args) {
        MineSearchFragment fragment = new MineSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // The searchers are built in onAttach because each needs the activity;
        // RecentContactsLoader also receives this fragment's LoaderManager.
        loaderManager = getLoaderManager();
        resourceOpener = new ResourceOpener(activity);
        courseSearcher = new ResourceWatcher(getActivity(), courseCallback);
        resourceSearcher = new UserResourceLoader(resourceCallback, getActivity());
        groupSearcher = new GroupListPresenter(groupCallback, getActivity());
        noteBookSearcher = new RecentContactsLoader(getActivity(), noteBookCallback, loaderManager);
        noteManager = NoteCacheManager.getInstance(activity);
        // This registration lets toNoteBook receive events; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_search, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        emptyTipView = (TextView) view.findViewById(R.id.tv_empty_list_tip);
        listView = (SwipeListView) view.findViewById(R.id.lv_mine);
        listView.setSwipeEnabled(false);
        // The constructor takes many positional lists of the same element types, so swapping two
        // of them still compiles; the order must match MineSearchAdapter's parameters.
        adapter = new MineSearchAdapter(activity, bookPreviewResources, courseResources,
                bookRoomItems, moreResourceItems, courseItems, noteResources, groupResources,
                moreCourseItems,groupItems, joinedGroups, groupResults, moreGroupItems, moreNoteItems, notes, noteResultList,noteBooks,noteBookResults,noteItems, contactItems,
                contactResults, previewContacts, moreContactItems);
        adapter.setResourceResolver(new SearchResourceCallback(this));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        adapter.setSeparatorListener(adapterListener);
        adapter.setContactListener(new ContactValidateCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_NOTE && resultCode == Activity.RESULT_OK) {
            // 无论是否更新都刷新一下笔记修改数据
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    void openContact(ContactPersonInfo contact) {
        Intent intent = new Intent(activity, LoginInfoActivity.class);
        intent.putExtra("uid", contact.getUid());
        startActivity(intent);
    }

    void openNote(Note note) {
        // A nonzero edit status queues a "type_commit_note" commit for the note's cid, under a
        // fresh random UUID, before the note is shown.
        if(note.getEditStatus() != 0){
            String uuid = UUID.randomUUID().toString();
            NoteSyncManager.getInstance(activity).commitByType(uuid, "type_commit_note",note.getCid());
        }
        Intent intent = new Intent(activity, ShowNoteActivity.class);
        intent.putExtra("noteId", note.getCid());
        startActivity(intent);
    }
    void openNoteBook(NoteBook noteBook) {
        Bundle args = getArguments();
        // Copies the arguments, so adding noteBook and removing "kw" leave this fragment's own
        // bundle unchanged.
        Bundle bundle = args == null ? new Bundle() : new Bundle(args);
        bundle.putParcelable("noteBook", noteBook);
        bundle.remove("kw");
        NoteListFragment fragment = NoteListFragment.newInstance(bundle);
        // The intent names the fragment class rather than an activity, and startFragment receives
        // the same bundle as extras.
        Intent intent = new Intent(getActivity(), fragment.getClass());
        intent.putExtras(bundle);
        startFragment(intent);
    }

    void openGroup(Group group) {
        GroupNavigator.openTopicList(getActivity(), group);
    }

    void openResource(Resource res) {
        // Resources with cataid "100000017" open in FolderShelfParentActivity, which reads the
        // Resource from the "data" bundle; every other resource goes to ResourceOpener.
        if (StringUtils3.isEqual(res.getCataid(), "100000017")) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("resource", res);
            Intent intent = new Intent(activity, FolderShelfParentActivity.class);
            intent.putExtra("data", bundle);
            activity.startActivity(intent);
        } else {
            resourceOpener.openResource(res);
        }
    }

    Resource findFolderFor(Resource res) {
        // Returns null for a null resource, for a cfid of zero or less, and when no folder
        // resources are cached.
        if (res == null || res.getCfid() <= 0 || folderResources == null || folderResources.isEmpty()) {
            return null;
        }
        for (Resource folder : folderResources) {
            // Only entries with the cataid also checked in openResource are compared, by cfid
            // after conversion to FolderInfo. For example, a res with cfid 42 returns the first
            // such entry whose converted cfid is 42.
            if (folder == null || !StringUtils3.isEqual("100000017", folder.getCataid())) {
                continue;
            }
            FolderInfo folderInfo = ResourceConverter.toCustomFolder(folder);
            if (folderInfo == null) {
                continue;
            }
            if (res.getCfid() == folderInfo.getCfid()) {
                return folder;
            }
        }
        return null;
    }

    public void search(String keywords) {
        // An empty keyword returns before anything changes, so the previous keyword and results
        // stay as they were.
        if (StringUtils3.isEmpty(keywords)) {
            return;
        }
        // The trimmed keyword is stored, while the untrimmed keywords value is what the five
        // search steps receive.
        keyword = keywords.trim();
        // keyword is assigned before this check, so a call made while detached still updates it.
        if (!isAdded() || isFinishing()) {
            return;
        }
        searchResources(keywords);
        searchCourses(keywords);
        searchGroups(keywords);
        searchContacts(keywords);
        searchNotes(keywords);
    }

    private void searchResources(String keywords) {
        if (groupSearching) {
            return;
        }
        groupSearching = true;
        if (StringUtils3.isEmpty(keywords)) {
            groupSearching = false;
            return;
        } else if (folderResources.isEmpty()) {
            groupSearching = false;
            resourceSearcher.start(); // 获取资料数据
            return;
        } else {
            // Filtering runs on a new thread; groupSearching is left set here, so later resource
            // searches return early until something clears it.
            Thread thread = new Thread(new ResourceContentFilterTask(this, keywords));
            thread.start();
        }
    }

    final void searchCourses(String keywords) {
        if (courseSearching) {
            return;
        }
        courseSearching = true;
        if (StringUtils3.isEmpty(keywords)) {
            return;
        }
        // When recentResources is empty, the ResourceWatcher starts instead of the course filter.
        if (recentResources.isEmpty()) {
            courseSearching = false;
            courseSearcher.start();
            return;
        } else {
            Thread task = new Thread(new CourseResourceFilterTask(this, keywords));
            task.start();
        }
    }

    final void searchGroups(String keywords) {
        if (noteSearching) {
            return;
        }
        noteSearching = true;
        if (StringUtils3.isEmpty(keywords)) {
            return;
        }
        // When groupSearchResults is empty, the group loader runs; otherwise GroupFilterTask
        // filters on a new thread.
        if (groupSearchResults.isEmpty()) {
            noteSearching = false;
            groupSearcher.start();
            return;
        } else {
            Thread thread = new Thread(new GroupFilterTask(this, keywords));
            thread.start();
        }
    }

    private void searchNotes(String keywords) {
        if (contactSearching) {
            return;
        }
        contactSearching = true;
        if (StringUtils3.isEmpty(keywords)) {
            return;
        }
        // Notes have no loader step here; each call starts a NoteSearchTask on a new thread.
        new Thread(new NoteSearchTask(this,keywords)).start();
    }

    final void searchContacts(String keywords) {
        if(resourceSearching) {
            return;
        }
        resourceSearching = true;
        if (StringUtils3.isEmpty(keywords)) {
            return;
        }
        if (contactSearchMode) {
            previewContacts.clear();
            contactItems.clear();
            moreContactItems.clear();
            // 准备预览联系人(最多PREVIEW_COUNT个)，以及联系人分隔条
            if (contactResults != null && contactResults.size() < PREVIEW_COUNT) {
                previewContacts.addAll(contactResults);
            } else {
                // With at least PREVIEW_COUNT results, only the first three are previewed; for
                // example, 5 results give 3 preview rows.
                previewContacts.addAll(contactResults.subList(0, PREVIEW_COUNT));
            }
            if (!previewContacts.isEmpty()) {
                contactItems.add(contactSeparator);
            }
            // The "more" separator appears only when results exceed PREVIEW_COUNT: 5 results add
            // it, while exactly 3 do not.
            if (contactResults.size() > PREVIEW_COUNT) {
                moreContactItems.add(moreContactSeparator);
            }
            // Clearing both flags lets the next keyword run a fresh loader search.
            resourceSearching = false;
            contactSearchMode = false;
            adapter.notifyDataSetChanged();
            updateEmptyTip();
        } else {
            // Otherwise the contact loader searches with the keyword, and resourceSearching stays
            // set after this call.
            noteBookSearcher.search(keywords);
        }
    }

    final void updateEmptyTip() {
        if (
                courseResources.isEmpty() &&
                        groupResources.isEmpty() &&
                        noteResultList.isEmpty() &&
                        noteBookResults.isEmpty() &&
                        previewContacts.isEmpty() &&
                        groupResults.isEmpty()

                ) {
            // The tip shows only when all six lists checked above are empty.
            emptyTipView.setText("没有找到检索内容，换个关键词试试吧");
            emptyTipView.setVisibility(View.VISIBLE);
        } else {
            emptyTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The id comes from the gartetor core R class, not from the app's own R.
            case com.gartetor.core.R.id.btnLeft:
                getActivity().onBackPressed();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Stops the course and resource loaders and undoes the EventBus registration made in
        // onAttach.
        courseSearcher.stop();
        resourceSearcher.stop();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void toNoteBook(NoteBookContext context) {
        // Handles only events from this fragment's own activity that carry no note book. It opens
        // NoteListFragment without arguments and cancels delivery, so later subscribers do not
        // receive the event.
        if(activity == context.getContext() && context.getNoteBook() == null){
            startFragment(new Intent(activity, NoteListFragment.class));
            EventBus.getDefault().cancelEventDelivery(context);
        }
    }

    /**
     * Ordinals serve as the ids of the separator IdTextPair fields, and all ten constants are used
     * there.
     */
    public enum SeparatorId {
        BOOK_ROOM,
        MORE_RESOURCE,
        NOTE,
        MORE_NOTE,
        GROUP,
        MORE_GROUP,
        COURSE,
        MORE_COURSE,
        CONTACT,
        MORE_CONTACT
    }
}
