/*
 * Shows the paged list of users who have read, or have not read, a notice, with an optional
 * keyword filter. loadContacts builds a page URL and restarts loader LOADER_ID;
 * ReadersLoaderCallbacks.handleLoadResult merges the returned users into contacts, corrects the
 * total, pushes read and unread counts to a NoticeReadersActivity host, and sets whether more
 * pages exist. After each merge, flower data is fetched through ContactsLoadTask and friend status
 * through ReadersRefreshTask, and each refreshes the shared adapter when it finishes. The
 * isRefreshing flag decides whether a result replaces the list or is appended to it.
 */
package com.elnoren.mobile.notify.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elnoren.core.CoreApplication;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.FriendFlowerUpdater;
import com.elnoren.mobile.contacts.cache.AttentionManager;
import com.elnoren.mobile.contacts.ui.FriendListAdapter2;
import com.elnoren.mobile.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.note.ListDataLoader;
import com.elnoren.mobile.note.TListData;
import com.elnoren.mobile.notify.NoticeInfo;
import com.elnoren.mobile.search.SearchCallback;
import com.elnoren.mobile.search.SearchListener;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.widget.PullToRefreshAndLoadListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知已读/未读用户列表
 */
public class NoticeReadersFragment extends BaseFragment implements AdapterView.OnItemClickListener, FriendListAdapter2.PersonActionListener, SearchCallback {
    private static final int LOADER_ID = 1;
    /**
     * Users requested per page; loadContacts derives the next page number from it.
     */
    private static final int PAGE_SIZE = 28;
    private static final int REQUEST_CODE_VALIDATE = 65091;

    private PullToRefreshAndLoadListView listView;
    private View loadingView;
    private TextView noDataTip; // 无数据提示
    private View searchBar;

    /**
     * Package-private, with adapter and contactManager, so ContactsLoadTask and ReadersRefreshTask
     * can update and redraw them.
     */
    List<ContactPersonInfo> contacts; // 人员列表
    /**
     * Latest non-zero total from the server; compared with contacts.size() to decide whether more
     * pages exist.
     */
    private int totalCount; // 人员总数
    /**
     * True while a keyword search is reloading from page 1; the next result then replaces contacts
     * instead of being appended.
     */
    private boolean isRefreshing;
    private NoticeInfo notice;
    private boolean isRead; // 已读/未读标志
    private LoaderManager loaderManager;
    private String keyword; // 查询关键字
    /**
     * Set through setCallback; when it is still null at onActivityCreated, the list gets the
     * search bar header.
     */
    private SearchListener searchCallback;
    ReaderTimeAdapter adapter;
    private AttentionManager contactsCache;
    FriendFlowerUpdater contactManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_notify_readers, null);
        listView = contentView.findViewById(R.id.lvUser);
        noDataTip = contentView.findViewById(R.id.tvNoDataTip);
        loadingView = contentView.findViewById(R.id.viewLoading);
        searchBar = inflater.inflate(R.layout.search_bar_normal, null);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loaderManager = getLoaderManager();
        contactManager = new FriendFlowerUpdater(getActivity());
        contactsCache = new AttentionManager(getActivity());
        Bundle args = getArguments();
        notice = args.getParcelable("notice");
        isRead = args.getBoolean("read");
        keyword = args.getString("kw");
        // The search bar is added as a header only when no search callback has been set by this
        // point.
        if (searchCallback == null) {
            listView.addHeaderView(searchBar);
        }
        // A tap on the bar opens the search screen with this fragment's arguments.
        searchBar.setOnClickListener(new SearchClickListener2(this));
        listView.setLoadNextPageListener(new LoadNextPageListener(this));
        listView.setOnItemClickListener(this);
        // The loading view stays visible until the first result arrives in handleLoadResult.
        loadingView.setVisibility(View.VISIBLE);
        loadContacts();
    }

    /**
     * Destroys any earlier loader first, because initLoader with an existing id reuses that loader
     * and ignores the new arguments.
     */
    final void loadContacts() {
        loaderManager.destroyLoader(LOADER_ID);
        Bundle args = new Bundle();
        int page = 1;
        // Page 1 is used for the first load and for refreshes; otherwise the page number comes
        // from the current list size.
        if (contacts != null && !isRefreshing) {
            // With 56 contacts, 56 / 28 + 1 gives page 3 and the remainder is 0, so page 3 is
            // requested; a non-zero remainder raises the number by one more.
            page = contacts.size() / PAGE_SIZE + 1;
            if (contacts.size() % PAGE_SIZE > 0) {
                page++;
            }
        }
        args.putString("url", ApiUrls.noticeReadersUrl(getActivity(), notice.getId(), isRead, keyword, page, PAGE_SIZE));
        // Hides the empty tip during loading; handleLoadResult sets it again from the new list
        // size.
        noDataTip.setVisibility(View.GONE);
        loaderManager.initLoader(LOADER_ID, args, new ReadersLoaderCallbacks());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition takes the header row into account, and returns null for it when that
        // position has no person, so taps on it are ignored.
        ContactPersonInfo person = (ContactPersonInfo) parent.getItemAtPosition(position);
        if (person != null) {
            openPersonInfo(person);
        }
    }

    /**
     * A new keyword scrolls to the top and sets isRefreshing, so page 1 is requested and its
     * result replaces the list.
     */
    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        listView.setSelection(0);
        isRefreshing = true;
        loadContacts();
    }

    @Override
    public void setCallback(SearchListener callback) {
        this.searchCallback = callback;
    }

    @Override
    public void onSearch() {

    }

    /**
     * Rewrites avatar URLs that ask for 100x100 into the pixel size of 60dp; at a density where
     * 60dp is 180px, "psize=100_100c" becomes "psize=180_180c".
     */
    private void resizeProfilePics() {
        // 修改头像大小
        if (contacts != null) {
            for (int i = 0; i < contacts.size(); i++) {
                ContactPersonInfo contactPersonInfo = contacts.get(i);
                String pic = contactPersonInfo.getPic();
                if (pic != null && pic.contains("psize=100_100c")) {
                    pic = pic.replace("psize=100_100c", "psize=" + DisplayUtils.dp2px(CoreApplication.appContext, 60.0F) + "_" + DisplayUtils.dp2px(CoreApplication.appContext, 60.0F) + "c");
                    contactPersonInfo.setPic(pic);
                }
            }
        }
    }

    private void openPersonInfo(ContactPersonInfo person) {
        Intent intent = new Intent(getActivity(), LoginInfoActivity.class);
        intent.putExtra("uid", person.getUid());
        startActivity(intent);
    }

    /**
     * Collects the contacts that have no flower data yet and starts a lookup whose result
     * ContactsLoadTask merges back.
     */
    protected void refreshContactStatus() {
        List<ContactPersonInfo> contactPersons = contactManager.filterWithoutFlowers(contacts);
        contactManager.setPersonUids(contactPersons);
        contactManager.loadFlowers(new ContactsLoadTask(this));
    }

    @Override
    public void onPersonAction(ContactPersonInfo person, boolean attention) {
        // Passes the opposite of the attention flag to the validate screen; its result comes back
        // to onActivityResult under REQUEST_CODE_VALIDATE.
        ValidateFriendActivity.startWithPid(getActivity(), REQUEST_CODE_VALIDATE, person.getPuid(), attention ? false : true);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the validate screen redraws the list; other results change
        // nothing.
        if (requestCode == REQUEST_CODE_VALIDATE) {
            if (resultCode == Activity.RESULT_OK) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Released before super.onDestroy so the friend-status cache is freed along with the
        // fragment.
        contactsCache.release();
        super.onDestroy();
    }

    /**
     * Loader callbacks that turn each page result into list state; instances are created only in
     * loadContacts.
     */
    class ReadersLoaderCallbacks implements LoaderManager.LoaderCallbacks<TListData<ContactPersonInfo>> {
        private ReadersLoaderCallbacks() {
        }

        /**
         * Lets ReadersRefreshTask reach the fragment's adapter.
         */
        NoticeReadersFragment getFragment() {
            return NoticeReadersFragment.this;
        }

        @Override
        public Loader<TListData<ContactPersonInfo>> onCreateLoader(int id, Bundle args) {
            // Returns null for any id other than LOADER_ID.
            Loader loader = null;
            if (id == LOADER_ID) {
                loader = new ListDataLoader<>(getActivity(), args, ContactPersonInfo.class, false);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<TListData<ContactPersonInfo>> loader, TListData<ContactPersonInfo> data) {
            handleLoadResult(loader, data);
        }

        public void handleLoadResult(Loader<TListData<ContactPersonInfo>> loader, TListData<ContactPersonInfo> data) {
            // Destroyed at once so the next loadContacts call can create a loader with new
            // arguments.
            loaderManager.destroyLoader(LOADER_ID);
            // Leaves the views untouched when the host activity is already destroyed.
            if (CommonUtils2.isActivityDestroyed(getActivity())) {
                return;
            }

            loadingView.setVisibility(View.GONE);
            // 修正总人数
            if (data.getAllCount() > 0) {
                totalCount = data.getAllCount();
            } else if ((contacts == null || isRefreshing) && (data.getList() == null || data.getList().isEmpty())) {
                totalCount = 0;
            }
            // 设置已读/未读人数
            if (getActivity() instanceof NoticeReadersActivity) {
                NoticeReadersActivity parent = ((NoticeReadersActivity) getActivity());
                if (isRead) {
                    parent.setReadCount(totalCount);
                    parent.setUnreadCount(notice.getCount_all() - totalCount);
                } else {
                    parent.setUnreadCount(totalCount);
                    parent.setReadCount(notice.getCount_all() - totalCount);
                }
            }
            // 显示人员列表
            if (contacts == null || isRefreshing) {
                contacts = new ArrayList<>();
                adapter = new ReaderTimeAdapter(getActivity(), contacts);
                adapter.setFriendStatusProvider(contactsCache);
                adapter.setItemActionListener(NoticeReadersFragment.this);
                listView.setAdapter(adapter);
            }
            List<ContactPersonInfo> users = data.getList();
            if (users != null) {
                // Walks backwards so that removing an entry never shifts an index the loop has
                // still to visit.
                for (int i = users.size() - 1; i >= 0; i--) {
                    ContactPersonInfo contactPersonInfo = users.get(i);
                    // Entries without a uid are dropped, because the duplicate check and the
                    // profile screen both rely on it.
                    if (contactPersonInfo == null || TextUtils.isEmpty(contactPersonInfo.getUid())) {
                        users.remove(i);
                        continue;
                    }
                    // 验证用户是否重复
                    for (int k = 0; k < contacts.size(); k++) {
                        if (contacts.get(k).getUid().equals(contactPersonInfo.getUid())) {
                            users.remove(i);
                            break;
                        }
                    }
                }
                contacts.addAll(users);
                resizeProfilePics();
                adapter.notifyDataSetChanged();
                // Runs after the merge so the flower lookup sees the new users.
                refreshContactStatus();
                // Only the users new to this page are passed to the friend-status cache; its task
                // redraws the adapter when it finishes.
                contactsCache.loadPersons(users, new ReadersRefreshTask(this));
            }
            // 改变无数据提示文字的显示状态
            if (contacts.size() > 0) {
                noDataTip.setVisibility(View.GONE);
            } else {
                noDataTip.setVisibility(View.VISIBLE);
            }
            // 检测是否还有下一页
            if (contacts.size() >= totalCount) {
                listView.setHasMoreData(false);
            } else {
                listView.setHasMoreData(true);
            }
            listView.onLoadComplete(true, null);
            // Cleared last so the next load appends a page instead of replacing the list.
            isRefreshing = false;
        }

        @Override
        public void onLoaderReset(Loader<TListData<ContactPersonInfo>> loader) {

        }
    }
}
