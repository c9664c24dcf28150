/*
 * Shows a paged list of subjects belonging to another user or to the signed-in user, or keyword
 * search results when from is FROM_SEARCH. onCreateView reads the arguments and wires the views,
 * relying on onAttach having already set activity and loaderManager. onViewCreated then creates
 * the shared subjects list and the adapter, and starts the first load unless a search has no
 * keyword. loadSubjects works out the page from the list size and starts a fresh loader. The
 * loader's callbacks append the page, update the footer and pick the empty, tip or reload view.
 * Opening or removing a subject goes through ResourceManager with a Resource parsed from the
 * subject's JSON.
 */
package com.elnoren.mobile.resource.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.resource.SubjectData;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.DataListLoader;
import com.gartetor.to.TDataList;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.LoadMoreFooter;
import com.gartetor.widget.PullToRefreshAndLoadListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SubjectListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Value of the from argument that selects search mode. In this mode the title bar, search
     * header and count tip are left out, the keyword URL is used, and a search-specific empty text
     * is shown.
     */
    public static final int FROM_SEARCH = 0x01;
    /**
     * Only LOADER_ID is used for loading. loadSubjects and handleLoadResult both destroy it, so
     * each load starts a new loader.
     */
    private static final int LOADER_ID = 65452;
    private static final int REMOVE_LOADER_ID = 65450;
    /**
     * Page size sent with each request and used to work out the next page. For example, with 60
     * subjects held, loadSubjects asks for page 60 / 30 + 1 = 3.
     */
    private static final int PAGE_SIZE = 30;

    /**
     * puid and hisUid identify whose subjects are listed. They are passed into both URLs and
     * decide isMyself, where a non-empty puid is checked first.
     */
    String puid;
    String hisUid;
    /**
     * True when the list is the signed-in user's own. It hides the subscribe buttons and the count
     * tip header and selects the own-list empty text.
     */
    private boolean isMine;
    /**
     * Taken from the arguments. It is compared with FROM_SEARCH throughout, and any other value
     * gives the titled, non-search layout.
     */
    private int from = 0;
    //搜索表示
    private String searchKeyword = "", titleName = "";

    Activity activity;
    private LoaderManager loaderManager;
    private SessionManager loginManager;
    PullToRefreshAndLoadListView listView;

    private TextView titleView;
    private Button backButton;
    private View loadingView;
    private View reloadView;
    private TextView emptyView;
    private TextView subjectNumTip;
    private List<SubjectData> subjects;
    SubjectAdapter adapter;
    LoadMoreFooter loadMoreFooter;

    /**
     * Static entry points that let helper classes in the package reach the private removeResource
     * and openSubject.
     */
    static void removeResource(SubjectListFragment fragment, Resource res) {
        fragment.removeResource(res);
    }

    static void openSubject(SubjectListFragment fragment, SubjectData subject) {
        fragment.openSubject(subject);
    }

    public static SubjectListFragment newInstance(Bundle bundle) {
        SubjectListFragment fragment = new SubjectListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // These are stored at attach time because initViews, isMyself and loadSubjects use them
        // before any later lifecycle step could set them.
        this.activity = getActivity();
        loaderManager = getLoaderManager();
        loginManager = SessionManager.getInstance(this.activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subject_list, null);
        Bundle args = getArguments();
        // Without arguments the fields keep their defaults, so from stays 0 and the titled layout
        // is used.
        if (args != null) {
            puid = args.getString("userPuid", "");
            hisUid = args.getString("hisUid", "");
            searchKeyword = args.getString("searchkw");
            from = args.getInt("from");
            titleName = args.getString("titleNamed", "");
        }
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        isMine = isMyself();
        backButton = (Button) view.findViewById(com.gartetor.core.R.id.btnLeft);
        loadingView = view.findViewById(R.id.viewLoading);
        reloadView = view.findViewById(R.id.viewReload);
        emptyView = (TextView) view.findViewById(R.id.tvNoData);
        listView = (PullToRefreshAndLoadListView) view.findViewById(R.id.lvSubject);
        // Pull-to-refresh is off and paging is driven only by the footer. The footer's loading
        // stays disabled until onViewCreated has built the adapter it fills.
        listView.setRefreshEnable(false);
        loadMoreFooter = new LoadMoreFooter(getActivity());
        loadMoreFooter.setOnLoadMoreListener(new LoadMoreListener(this));
        loadMoreFooter.setLoadEnable(false);
        listView.addFooterView(loadMoreFooter);
        // The count tip is inflated in every mode so handleLoadResult can always read it. It is
        // added as a header only for another user's non-search list.
        subjectNumTip = (TextView) LayoutInflater.from(activity).inflate(R.layout.view_suject_num_tip, null);
        if (from == FROM_SEARCH) {
            view.findViewById(com.gartetor.core.R.id.titleBar).setVisibility(View.GONE);
        } else {
            titleView = (TextView) view.findViewById(io.vov.vitamio.R.id.tvTitle);
            String title = getString(R.string.his_subject_title);
            titleView.setText(title);

            View searchBar = LayoutInflater.from(activity).inflate(R.layout.search_bar_normal, null);
            searchBar.setOnClickListener(new OpenSearchClickListener(this));
            listView.addHeaderView(searchBar);

            if (!isMine) {
                listView.addHeaderView(subjectNumTip);
            }
        }
        listView.setOnScrollListener(new LoadMoreScrollListener(this));
        listView.setOnItemClickListener(new SubjectItemClickListener(this));

        reloadView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is created after initViews and shared by reference with the adapter. search and
        // handleLoadResult change it and then notify the adapter.
        subjects = new ArrayList<SubjectData>();
        // Subscribe buttons appear only on another user's list.
        adapter = new SubjectAdapter(activity, subjects, !isMine);
        adapter.setActionListener(new SubjectActionListener(this));
        listView.setAdapter(adapter);
        loadMoreFooter.setLoadEnable(true);

        // A search opened without a keyword shows an empty list and waits for search to supply
        // one.
        if (from == FROM_SEARCH && StringUtils3.isEmpty(searchKeyword)) {
            return;
        }
        loadSubjects();
    }

    final void loadSubjects() {
        // Destroying the loader first means initLoader below creates a new loader for this URL
        // instead of handing back the previous loader's result.
        loaderManager.destroyLoader(LOADER_ID);
        String code = UserPrefs.getCurrentUserId(activity);
        int page = 1;
        if (subjects != null) {
            // If 31 subjects are held, 31 / 30 + 1 requests page 2. An empty list requests page 1.
            page = subjects.size() / PAGE_SIZE + 1;
        }

        String url;
        if (from == FROM_SEARCH) {
            url = ApiUrls.getHisSpecialListKwUrl(code, puid, hisUid, page, PAGE_SIZE, searchKeyword);
        } else {
            url = ApiUrls.getHisSpecialListUrl(code, puid, hisUid, page, PAGE_SIZE);
        }
        Bundle args = new Bundle();
        args.putString("url", url);
        // The full loading view appears only for the first page; later pages rely on the footer.
        if (page == 1) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (reloadView.getVisibility() == View.VISIBLE) {
            reloadView.setVisibility(View.GONE);
        }
        loaderManager.initLoader(LOADER_ID, args, new SubjectLoaderCallbacks());
    }

    private UserInfo getCurrentUser() {
        return SessionManager.getInstance(activity).getCurrentUser();
    }

    private void openSubject(SubjectData subject) {
        // A subject whose JSON is empty or cannot be parsed is ignored without any message.
        Resource resource = parseResource(subject.getJsonInfo());
        if (resource == null) {
            return;
        }
        // ResourceManager adds the parsed resource, and ResourceRefreshCallback receives the
        // outcome.
        ResourceManager.getInstance().addResource(getActivity(), resource, new ResourceRefreshCallback(this));
    }

    final void showRemoveDialog(SubjectData subject) {
        Resource res = parseResource(subject.getJsonInfo());
        if (res == null) {
            return;
        }
        CustomerDialog dialog = new CustomerDialog(activity);
        // The message depends on whether the author puid parsed from the content equals the
        // current user id. The author sees the delete text and anyone else sees the remove text. A
        // null author puid always gives the remove text.
        if (null != ResourceConverter.parseAuthorPuid(res.getContent()) && ResourceConverter.parseAuthorPuid(res.getContent()).equals(UserPrefs.getCurrentUserId(activity))) {
            dialog.setMessage(getString(R.string.something_xuexitong_isdeleteclloction, "(>﹏<)"));
        } else {
            dialog.setMessage(getString(R.string.something_xuexitong_isremoveclloction, "(>﹏<)"));
        }
        // Cancel goes to DismissDialogListener4 with this dialog, and OK goes to
        // DeleteResourceClickListener with the parsed resource.
        dialog.setNegativeButton(getString(R.string.something_xuexitong_cancle), new DismissDialogListener4(this, dialog));
        dialog.setPositiveButton(getString(R.string.something_xuexitong_ok), new DeleteResourceClickListener(this, res));
        dialog.show();
    }

    private void removeResource(Resource res) {
        ResourceManager.getInstance().deleteResource(getActivity(), res, new ResourceRefreshCallbackB(this));
    }

    /**
     * Builds a Resource from cataid, cataName, key and the content object serialised back to a
     * string; missing string fields become empty via optString. Empty input returns null.
     * Malformed JSON returns null too, and so does a missing content object: optJSONObject gives
     * null, the toString call throws inside the try, and the catch falls through to the final
     * return.
     */
    public static Resource parseResource(String strJson) {
        if (StringUtils3.isEmpty(strJson)) {
            return null;
        }
        try {
            JSONObject jsonObj = new JSONObject(strJson);
            Resource res = new Resource();
            res.setCataid(jsonObj.optString("cataid"));
            res.setCataName(jsonObj.optString("cataName"));
            res.setContent(jsonObj.optJSONObject("content").toString());
            res.setKey(jsonObj.optString("key"));
            return res;
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // The back button finishes the host activity, and the reload view retries the current
        // load.
        if (v == backButton) {
            activity.finish();
        } else if (v == reloadView) {
            loadSubjects();
        }
    }

    /**
     * A null subject does nothing. Otherwise the subject's URL opens in WebAppCommonViewer, titled
     * with its name, with the params passed as the webViewerParams extra.
     */
    final void openWebPage(SubjectData subject) {
        if (subject != null) {
            WebViewerParams params = new WebViewerParams();
            params.setUseClientTool(2);
            params.setUrl(subject.getUrl());
            params.setTitle(subject.getName());
            params.setShowCloseBtnOnForwardPage(1);
            Intent intent = new Intent(activity, WebAppCommonViewer.class);
            intent.putExtra("webViewerParams", params);
            activity.startActivity(intent);
        }
    }

    /**
     * Builds a minimal Resource keyed by the subject's course id, using the same catalogue id
     * string that SubjectAdapter queries. Its owner and unit come from the current user, so a
     * signed-in user is required.
     */
    public Resource toResource(SubjectData data) {
        if (data == null) {
            return null;
        }
        Resource resource = new Resource();
        resource.setOwner(getCurrentUser().getId());
        resource.setUnitId(getCurrentUser().getUnitId());
        resource.setKey(data.getMooc_courseId());
        resource.setCataid("100000001");
        return resource;
    }

    /**
     * A non-empty puid is compared with the stored current user id. Otherwise a non-empty hisUid
     * is compared with the session user's id. With neither set, the list counts as someone else's.
     */
    private boolean isMyself() {
        UserInfo user = SessionManager.getInstance(activity).getCurrentUser();
        String uid = UserPrefs.getCurrentUserId(activity);
        if (!StringUtils3.isEmpty(puid)) {
            return StringUtils3.isEqual(uid, puid);
        } else if (!StringUtils3.isEmpty(hisUid)) {
            return StringUtils3.isEqual(user.getId(), hisUid);
        } else {
            return false;
        }
    }

    /**
     * Clearing the held results makes loadSubjects compute page 1 again. An empty keyword only
     * refreshes the now-empty list and loads nothing.
     */
    public void search(String kw) {
        this.subjects.clear();
        this.searchKeyword = kw;
        if (StringUtils3.isEmpty(searchKeyword)) {
            adapter.notifyDataSetChanged();
            return;
        }
        loadSubjects();
    }

    private class SubjectLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            // The url in args tells DataListLoader where to fetch, and each list item is parsed as
            // SubjectData.
            return new DataListLoader(activity, args, SubjectData.class, false);
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            handleLoadResult(loader, (TDataList<SubjectData>) data);
        }

        public void handleLoadResult(Loader<TDataList<SubjectData>> loader, TDataList<SubjectData> result) {
            // The loader is destroyed once its result arrives, so a later loadSubjects always
            // starts clean.
            loaderManager.destroyLoader(LOADER_ID);
            loadingView.setVisibility(View.GONE);
            // Only a result code of 1 counts as success. The page's items are appended to the list
            // the adapter shares, and an empty page changes nothing.
            if (result.getResult() == 1) {
                List<SubjectData> datas = result.getData().getList();
                if (datas.size() > 0) {
                    subjects.addAll(datas);
                    adapter.notifyDataSetChanged();
                }
                // Once the returned page reaches the page count, the footer shows its end text;
                // otherwise it is reset for another load.
                if (result.getData().getPage() >= result.getData().getPageCount()) {
                    loadMoreFooter.showNoMore("已经到底啦~(>_<)~~");
                } else {
                    loadMoreFooter.finishLoading();
                }

                // Total subject count supplied by the caller, or 0 when there are no arguments. It
                // is used to show how many subjects this list does not include.
                int subjectCount = 0;
                if (getArguments() != null) {
                    subjectCount = getArguments().getInt("subjectCount");
                }
                // The empty text is chosen in this order: search, own list, another user with a
                // known count (formatted with that count after titleName), and otherwise another
                // user's plain text.
                if (subjects.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                    if (from == FROM_SEARCH) {
                        emptyView.setText(R.string.his_subject_search_no);
                    } else if (isMine) {
                        emptyView.setText(R.string.his_subject_noData_me);
                    } else if (subjectCount > 0) {
                        emptyView.setText(String.format(titleName + getString(R.string.his_subject_nodata_tip), subjectCount));
                    } else {
                        emptyView.setText(titleName + getString(R.string.his_subject_noData));
                    }
                } else {
                    emptyView.setVisibility(View.GONE);
                    // The tip is decided only while it is still hidden. If the server's allCount
                    // is below subjectCount, the tip shows the difference; for example, a count of
                    // 12 with allCount 9 shows 3. Otherwise the tip header is removed.
                    if (!isMyself() && subjectNumTip.getVisibility() == View.GONE) {
                        if (result.getData().getAllCount() < subjectCount) {
                            subjectNumTip.setText(String.format(getString(R.string.his_subject_data_tip), subjectCount - result.getData().getAllCount()));
                            subjectNumTip.setVisibility(View.VISIBLE);
                        } else {
                            listView.removeHeaderView(subjectNumTip);
                        }
                    }
                }
            } else {
                // On failure the loaded rows stay in place. The reload view appears only when
                // nothing is held, and a blank server message is replaced by a fixed fallback text
                // before the toast.
                loadMoreFooter.finishLoading();
                if (subjects.size() == 0) {
                    reloadView.setVisibility(View.VISIBLE);
                }
                String error = result.getErrorMsg();
                if (StringUtils3.isEmpty(result.getErrorMsg())) {
                    error = "获取数据失败了，稍候再试试吧";
                }
                ToastUtils.showToast(activity, error);
            }
        }

        @Override
        public void onLoaderReset(Loader loader) {}
    }
}
