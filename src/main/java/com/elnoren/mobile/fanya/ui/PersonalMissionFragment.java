/*
 * Shows a paged list of the user's earlier activities for one course and class, lets the user tick
 * items, and posts the ticked ones to a copy endpoint. The list has three sources, chosen by the
 * mode field: the default list, an advanced filter and a keyword search. The default list is
 * filled straight into attachments, the list the adapter shows, while the filter and search
 * sources each gather their own results and copy them into attachments. Every request goes through
 * ResultLoaderCallbacks: onCompleteInBackground parses the raw JSON and sets totalPage, then
 * dispatchResult routes by loader id to a handler that updates the list, the empty tip and the
 * footer. All three sources share one totalPage and currentPage, which the filter listener and a
 * new search reset.
 */
package com.elnoren.mobile.fanya.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.chat.event.RefreshEvent;
import com.elnoren.mobile.editor.html.TaskEditFragment;
import com.elnoren.mobile.fanya.AttachmentAdapter;
import com.elnoren.mobile.fanya.FilterItemBean;
import com.elnoren.mobile.fanya.FilterLabelBean;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.LoadMoreFooter;
import com.gartetor.widget.SwipeListView;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalMissionFragment extends BaseFragment implements View.OnClickListener, DataLoader.OnCompleteListener {

    /**
     * Page size sent to the server and used to work out the next page number: with 40 items held
     * the next page is 40 / 20 + 1 = 3.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Values for mode; the load-more listener compares mode with these to pick which request
     * fetches the next page.
     */
    private static final int TYPE_MISSION = 13057;
    public static final int TYPE_SEARCH = 13058;
    private static final int TYPE_FILTER = 13059;

    /**
     * Request code that onActivityResult matches to take the selection returned by the search
     * screen.
     */
    private static final int REQUEST_SEARCH = 13314; //搜索页面（点减搜索按钮）

    /**
     * One loader id per request kind, so onCompleteInBackground and dispatchResult can tell the
     * responses apart.
     */
    private static final int LOADER_LIST = 10544;
    private static final int LOADER_SUBMIT = 10545;
    private static final int LOADER_FILTER = 10546; //高级搜索的时候
    private static final int LOADER_SEARCH = 10547; //输入框搜索的时候

    private Button leftButton;
    private Button rightButton;
    private TextView titleView;
    private TextView saveButton;
    private View searchBar;
    private View toolBarView;

    private UserInfo userInfo;
    private Course course;
    private Clazz clazz;
    /**
     * Read from the arguments (0 when absent). A value of 1 hides the toolbar, search bar and save
     * button and skips the first load; any other value shows them and loads the default list at
     * once.
     */
    private int from;

    private View loadingView;
    private TextView loadingText;

    private TextView tipView;

    SwipeListView listView;
    LoadMoreFooter loadMoreView;

    /**
     * totalPage is set from each response in parseJsonResult, and 0 means not yet known, which
     * lets the next request through; currentPage is the page last asked for.
     */
    int totalPage = 0;
    int currentPage = 0;

    private FilterPopupManager filterPopup;
    private AttachmentAdapter adapter;

    int mode = TYPE_MISSION; //默认展示活动页面

    /**
     * Only attachments is handed to the adapter. filterResults and searchResults gather every page
     * of their source and are copied into it after each page. selectedAttachments holds ticked
     * items across sources and pages.
     */
    List<Attachment> attachments = new ArrayList<>();
    List<Attachment> filterResults = new ArrayList<>();
    private List<Attachment> searchResults = new ArrayList<>();
    List<Attachment> selectedAttachments = new ArrayList<>();
    List<FilterLabelBean> filterLabels = new ArrayList<>();
    /**
     * Last search keyword, kept so the load-more listener can ask for later pages of the same
     * search.
     */
    String keyword;

    /**
     * The arguments may carry course, clazz, from and, when from is 1, type.
     */
    public static PersonalMissionFragment newInstance(Bundle bundle) {
        PersonalMissionFragment fragment = new PersonalMissionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_personal_mission_library, null);
        userInfo = SessionManager.getInstance(getActivity()).getCurrentUser();

        Bundle bundle = getArguments();
        if (bundle != null) {
            // course is read as a Parcelable and clazz as a Serializable, the same way openSearch
            // packs them.
            course = bundle.getParcelable("course");
            clazz = (Clazz) bundle.getSerializable("clazz");
            from = bundle.getInt("from");
        }

        // initViews must run before the branch below, which uses loadMoreView.
        initViews(view);

        // With from == 1 nothing is requested here. mode comes from the type argument, and paging
        // is reset so the first later request asks for page 1.
        if (from == 1) {
            loadMoreView.setLoadEnable(true);
            mode = bundle.getInt("type");
            if (!searchResults.isEmpty()) {
                searchResults.clear(); //这里其实没什么用
            }
            totalPage = 0;
            currentPage = 0;
        } else {
            // Otherwise the default list is requested at once, and the footer's loadMore is called
            // as well.
            loadMissionList();
            loadMoreView.loadMore();
        }
        return view;
    }

    /**
     * Asks for the next page of the default list, numbered from how many items are shown: 0 items
     * give page 1, 20 give page 2. Once a known totalPage is passed nothing is sent; while
     * totalPage is 0 the request always goes out.
     */
    final void loadMissionList() {
        mode = TYPE_MISSION;
        currentPage = attachments.size() / PAGE_SIZE + 1;
        if (currentPage <= totalPage || totalPage == 0) {
            // initLoader reuses a loader that already has this id and ignores a new bundle, so the
            // old loader is destroyed first to make the new page URL count.
            getLoaderManager().destroyLoader(LOADER_LIST);
            Bundle bundle = new Bundle();
            String apiUrl = ApiUrls.personalActiveLibraryUrl(
                    userInfo.getPuid(),
                    PAGE_SIZE,
                    currentPage,
                    clazz.id,
                    course.id
            );
            bundle.putString("apiUrl", apiUrl);
            // The default list sends no multipart body; all of its parameters are in the URL built
            // above.
            getLoaderManager().initLoader(LOADER_LIST, bundle, new ResultLoaderCallbacks(null));
            loadingView.setVisibility(View.VISIBLE);
            loadingText.setText(getResources().getString(io.vov.vitamio.R.string.loading_data_please_wait));
        }
    }

    /**
     * Binds the toolbar, list, footer and adapter. The search bar becomes a list header only when
     * from is not 1.
     */
    private void initViews(View view) {
        toolBarView = view.findViewById(R.id.toolBar);
        leftButton = view.findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setOnClickListener(this);
        rightButton = view.findViewById(com.gartetor.core.R.id.btnRight);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_filter, 0, 0, 0);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
        titleView = view.findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setText(getResources().getString(R.string.history_mission));

        saveButton = view.findViewById(R.id.tv_save);
        saveButton.setOnClickListener(this);

        listView = view.findViewById(R.id.lv_personal_mission);
        listView.setSwipeEnabled(false);
        listView.setOnItemClickListener(itemClickListener);

        searchBar = LayoutInflater.from(getActivity()).inflate(R.layout.search_bar_normal, null);
        searchBar.setOnClickListener(this);

        if (from != 1) {
            toolBarView.setVisibility(View.VISIBLE);
            listView.addHeaderView(searchBar);
            saveButton.setVisibility(View.VISIBLE);
        } else {
            saveButton.setVisibility(View.GONE);
            toolBarView.setVisibility(View.GONE);
        }

        loadMoreView = new LoadMoreFooter(getActivity());
        loadMoreView.setOnLoadMoreListener(loadMoreListener);
        loadMoreView.setLoadEnable(false); //默认不能加载

        listView.addFooterView(loadMoreView);
        listView.setOnScrollListener(new PersonalMissionScrollListener(this));

        // attachments is passed here and later changed in place before each notifyDataSetChanged.
        adapter = new AttachmentAdapter(getActivity(), attachments);
        listView.setAdapter(adapter);
        adapter.setListener(selectListener);

        loadingView = view.findViewById(io.vov.vitamio.R.id.loading_transparent);
        loadingText = loadingView.findViewById(io.vov.vitamio.R.id.tvLoading);
        loadingView.setVisibility(View.GONE);

        tipView = view.findViewById(R.id.tvTip);

        // Sets the save button's first look from the still-empty selection.
        updateSaveButton();

    }

    /**
     * Item clicks go to openAttachment. The clicked position counts the search bar header, and
     * getItemAtPosition on the list takes that header into account.
     */
    private AdapterView.OnItemClickListener itemClickListener = new PersonalMissionItemClickListener(this);

    /**
     * Only attachments of type 15 open anything. Within those, active type 35 opens the task
     * editor, and any other active type opens the activity's URL in the web viewer.
     */
    void openAttachment(Attachment mAttachment) {
        if (mAttachment.getAttachmentType() == 15) {
            AttChatCourse att = mAttachment.getAtt_chat_course();
            if (att.getActiveType() == 35) {
                openEditor(att, 3);
            } else {
                WebViewerParams params = new WebViewerParams();
                params.setUrl(att.getUrl());
                params.setUseClientTool(2);
                Intent intent = new Intent(getActivity(), WebAppCommonViewer.class);
                intent.putExtra("webViewerParams", params);
                startActivity(intent);
            }
        }
    }

    /**
     * Builds the editor arguments from the current course and class plus the activity id as a
     * string. The from parameter hides the field and is 3 when called from openAttachment.
     */
    private void openEditor(AttChatCourse art, int from) {
        Intent intent = new Intent(getActivity(), TaskEditFragment.class);
        Bundle bundle = new Bundle();
        bundle.putInt("mode", 1);
        bundle.putString("courseId", course.id);
        bundle.putString("classId", clazz.id);
        bundle.putInt("from", from);
        bundle.putString("aid", art.getAid() + "");

        intent.putExtras(bundle);
        startFragment(intent);
    }

    /**
     * The button is shown unless opened with from == 1, in which case the text and colours set
     * below are not shown.
     */
    final void updateSaveButton() {
        saveButton.setVisibility(from == 1 ? View.GONE : View.VISIBLE);
        // An empty selection shows the plain label in grey. Otherwise the label carries the count,
        // so three ticked items show 3, on blue.
        if (selectedAttachments.isEmpty()) {
            saveButton.setText("保存");
            saveButton.setBackgroundColor(Color.parseColor("#EFF0F2"));
            saveButton.setTextColor(Color.parseColor("#727375"));
        } else {
            saveButton.setText("保存  (已选" + selectedAttachments.size() + ")");
            saveButton.setBackgroundColor(getResources().getColor(R.color.blue_0099ff));
            saveButton.setTextColor(getResources().getColor(com.gartetor.core.R.color.white));
        }
    }

    @Override
    public void onClick(View view) {
        // The search bar is matched by the view object itself, after the three id checks.
        int id = view.getId();
        if (id == com.gartetor.core.R.id.btnLeft) {
            getActivity().onBackPressed();
        } else if (id == R.id.tv_save) {
            submitSelected();
        } else if (id == com.gartetor.core.R.id.btnRight) {
            // mode switches to filtering before the popup opens, so later load-more calls go to
            // loadFilteredMissions.
            mode = TYPE_FILTER;
            showFilter();
        } else if (view.equals(searchBar)) {
            openSearch();
        }
    }

    /**
     * Passes course and class so the search screen can query the same scope; its selection comes
     * back through onActivityResult with REQUEST_SEARCH.
     */
    private void openSearch() {
        Intent intent = new Intent(getActivity(), PersonalMissionSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("course", course);
        bundle.putSerializable("clazz", clazz);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_SEARCH);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Items chosen on the search screen are appended to selectedAttachments and the save
        // button is refreshed; the list shown is not touched.
        if (requestCode == REQUEST_SEARCH && resultCode == Activity.RESULT_OK && intent != null) {
            ArrayList<Attachment> result = intent.getParcelableArrayListExtra("selectList");
            if (!result.isEmpty()) {
                selectedAttachments.addAll(result);
                updateSaveButton();
            }
        }
    }

    @Override
    public boolean canGoBack() {
        // True only while the filter popup is open; in that case onBackPressed closes it and
        // returns true.
        return (filterPopup != null && filterPopup.isShowing());
    }

    @Override
    public boolean onBackPressed() {
        boolean closed = false;
        if (filterPopup != null && filterPopup.isShowing()) {
            filterPopup.dismiss();
            closed = true;
        }
        return closed;
    }

    private void showFilter() {
        // A new popup is made on each open. It is given the current filterLabels, and its listener
        // replaces them when the choice changes.
        filterPopup = new FilterPopupManager(getActivity());
        filterPopup.show(filterLabels, toolBarView);
        filterPopup.setListener(new PersonalMissionFilterListener(this));
    }

    /**
     * Ticking an item edits selectedAttachments and refreshes the save button through this
     * listener.
     */
    private AttachmentAdapter.CheckListener selectListener = new PersonalMissionSelectListener(this);

    /**
     * When the footer asks for more, this listener picks the next-page request by mode.
     */
    private LoadMoreFooter.OnLoadMoreListener loadMoreListener = new PersonalMissionLoadMoreListener(this);

    /**
     * Runs a keyword search posted as multipart fields to the library base URL. With isNew true,
     * earlier results and paging are cleared so page 1 is asked for. With false, the next page
     * follows from how many results are held, so 25 results give page 25 / 20 + 1 = 2. mode is not
     * set here; the load-more listener calls this only when mode is TYPE_SEARCH.
     */
    public void searchMissions(boolean isNew, String keyword) {
        this.keyword = keyword;
        if (isNew) {
            if (!searchResults.isEmpty()) {
                searchResults.clear();
            }
            totalPage = 0;
            currentPage = 0;
        }
        currentPage = searchResults.size() / PAGE_SIZE + 1;
        if (currentPage <= totalPage || totalPage == 0) {
            try {
                // Destroyed first so initLoader builds a new loader with this request's body
                // instead of reusing the old one.
                getLoaderManager().destroyLoader(LOADER_SEARCH);
                Bundle bundle = new Bundle();
                String apiUrl = ApiUrls.personalActiveLibraryBaseUrl();

                MultipartEntity entity = new MultipartEntity();
                // Each field is sent as a UTF-8 text part.
                entity.addPart("uid", new StringBody(userInfo.getPuid(), Charset.forName("UTF-8")));
                entity.addPart("keyword", new StringBody(keyword, Charset.forName("UTF-8")));
                entity.addPart("pageSize", new StringBody(PAGE_SIZE + "", Charset.forName("UTF-8")));
                entity.addPart("page", new StringBody(currentPage + "", Charset.forName("UTF-8")));
                entity.addPart("courseid", new StringBody(course.id, Charset.forName("UTF-8")));
                entity.addPart("classId", new StringBody(clazz.id, Charset.forName("UTF-8")));

                bundle.putString("apiUrl", apiUrl);
                getLoaderManager().initLoader(LOADER_SEARCH, bundle, new ResultLoaderCallbacks(entity));
                loadingView.setVisibility(View.VISIBLE);
                loadingText.setText(getResources().getString(io.vov.vitamio.R.string.loading_data_please_wait));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks for the next page of filtered results, numbered from filterResults the same way the
     * default list numbers from attachments. The filter choices come from filterLabels, joined by
     * the three build methods below. Both courseId, from the chosen courses, and courseid, from
     * the current course, are sent.
     */
    final void loadFilteredMissions() {
        currentPage = filterResults.size() / PAGE_SIZE + 1;
        if (currentPage <= totalPage || totalPage == 0) {
            try {
                getLoaderManager().destroyLoader(LOADER_FILTER);
                Bundle bundle = new Bundle();
                String apiUrl = ApiUrls.personalActiveLibraryBaseUrl();

                MultipartEntity entity = new MultipartEntity();
                entity.addPart("uid", new StringBody(userInfo.getPuid(), Charset.forName("UTF-8")));
                entity.addPart("courseId", new StringBody(buildCourseIdParam(filterLabels), Charset.forName("UTF-8")));
                entity.addPart("courseid", new StringBody(course.id, Charset.forName("UTF-8")));
                entity.addPart("activeType", new StringBody(buildActiveTypeParam(filterLabels), Charset.forName("UTF-8")));
                entity.addPart("timeType", new StringBody(buildTimeTypeParam(filterLabels), Charset.forName("UTF-8")));
                entity.addPart("pageSize", new StringBody(PAGE_SIZE + "", Charset.forName("UTF-8")));
                entity.addPart("page", new StringBody(currentPage + "", Charset.forName("UTF-8")));
                entity.addPart("classId", new StringBody(clazz.id, Charset.forName("UTF-8")));

                bundle.putString("apiUrl", apiUrl);

                getLoaderManager().initLoader(LOADER_FILTER, bundle, new ResultLoaderCallbacks(entity));
                loadingView.setVisibility(View.VISIBLE);
                loadingText.setText(getResources().getString(io.vov.vitamio.R.string.loading_data_please_wait));

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Joins the time types of checked items in type-2 labels with commas, so checked 1 and 3 give
     * "1,3". No checked items, or a null or empty label list, give an empty string.
     */
    private String buildTimeTypeParam(List<FilterLabelBean> labelBeans) {
        String timeType = "";
        if (labelBeans != null && !labelBeans.isEmpty()) {
            for (FilterLabelBean labelBean : labelBeans) {
                if (labelBean.getType() == 2) { //时间
                    for (int i = 0; i < labelBean.getFilterList().size(); i++) {
                        FilterItemBean filterItemBean = labelBean.getFilterList().get(i);
                        if (filterItemBean.isChecked()) {
                            timeType += filterItemBean.getTimeType() + ",";
                        }
                    }
                }
            }
        }
        // lastIndexOf finds the final separator, so only the trailing comma is cut.
        if (!StringUtils3.isEmpty(timeType)) {
            timeType = timeType.substring(0, timeType.lastIndexOf(","));
        }
        return timeType;
    }

    /**
     * Joins course ids the same way, from checked items in type-1 labels. Unlike
     * buildTimeTypeParam, the label list is not checked for null here.
     */
    private String buildCourseIdParam(List<FilterLabelBean> labelBeans) {
        String courseIds = "";
        for (FilterLabelBean labelBean : labelBeans) {
            if (labelBean.getType() == 1) { //课程
                if (labelBean != null && !labelBean.getFilterList().isEmpty()) {
                    for (int i = 0; i < labelBean.getFilterList().size(); i++) {
                        FilterItemBean filterItemBean = labelBean.getFilterList().get(i);
                        if (filterItemBean.isChecked()) {
                            courseIds += filterItemBean.getCourseId() + ",";
                        }
                    }
                }
            }
        }
        if (!StringUtils3.isEmpty(courseIds)) {
            courseIds = courseIds.substring(0, courseIds.lastIndexOf(","));
        }
        return courseIds;
    }

    /**
     * Joins active types the same way, from checked items in type-0 labels.
     */
    private String buildActiveTypeParam(List<FilterLabelBean> labelBeans) {
        String activeTypes = "";
        for (FilterLabelBean labelBean : labelBeans) {
            if (labelBean.getType() == 0) { //活动类型
                if (labelBean != null && !labelBean.getFilterList().isEmpty()) {
                    for (int i = 0; i < labelBean.getFilterList().size(); i++) {
                        FilterItemBean filterItemBean = labelBean.getFilterList().get(i);
                        if (filterItemBean.isChecked()) {
                            activeTypes += filterItemBean.getActiveType() + ",";
                        }
                    }
                }
            }
        }
        if (!StringUtils3.isEmpty(activeTypes)) {
            activeTypes = activeTypes.substring(0, activeTypes.lastIndexOf(","));
        }
        return activeTypes;
    }

    /**
     * Posts the ticked activities' aids to the copy endpoint with the user, the course, the class
     * when one is set, and a fixed source of 15. With nothing ticked no request is made.
     */
    private void submitSelected() {
        if (!selectedAttachments.isEmpty()) {
            try {
                getLoaderManager().destroyLoader(LOADER_SUBMIT);
                Bundle bundle = new Bundle();

                String aids = "";
                // The last aid gets no comma, so aids 7, 8 and 9 give "7,8,9".
                for (int i = 0; i < selectedAttachments.size(); i++) {
                    if (i == selectedAttachments.size() - 1) {
                        aids += selectedAttachments.get(i).getAtt_chat_course().getAid();
                    } else {
                        aids += selectedAttachments.get(i).getAtt_chat_course().getAid() + ",";
                    }
                }

                MultipartEntity entity = new MultipartEntity();
                entity.addPart("uid", new StringBody(userInfo.getPuid(), Charset.forName("UTF-8")));
                entity.addPart("activeid", new StringBody(aids, Charset.forName("UTF-8")));
                if (clazz != null) {
                    entity.addPart("clazzid", new StringBody(clazz.id, Charset.forName("UTF-8")));
                }
                entity.addPart("courseId", new StringBody(course.id, Charset.forName("UTF-8")));
                entity.addPart("source", new StringBody("15", Charset.forName("UTF-8")));

                bundle.putString("apiUrl", ApiUrls.copyActiveUrl());
                getLoaderManager().initLoader(LOADER_SUBMIT, bundle, new ResultLoaderCallbacks(entity));
                loadingView.setVisibility(View.VISIBLE);
                loadingText.setText("提交中，请稍候...");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Links LoaderManager to DataLoader. Each instance carries the multipart body for one request,
     * or null, and the fragment receives the background completion callback.
     */
    private class ResultLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {

        private MultipartEntity entity;

        public ResultLoaderCallbacks(MultipartEntity entity) {
            this.entity = entity;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            // The loader gets its URL from args and this fragment as its completion listener, so
            // onCompleteInBackground can fill in the status and data that the handlers below read.
            DataLoader loader = new DataLoader(getActivity(), args, entity);
            loader.setOnCompleteListener(PersonalMissionFragment.this);
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result data) {
            deliverResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }

        /**
         * Hides the loading view and destroys the finished loader before dispatching, so the next
         * request with the same id starts fresh.
         */
        public void deliverResult(Loader<Result> loader, Result data) {
            loadingView.setVisibility(View.GONE);
            getLoaderManager().destroyLoader(loader.getId());
            dispatchResult(loader.getId(), data);
        }
    }

    //按loader分发结果
    private void dispatchResult(int loaderId, Result data) {
        // Ids not listed here are ignored.
        switch (loaderId) {
            case LOADER_LIST://默认的页面活动列表
                onListLoaded(data);
                break;
            case LOADER_SUBMIT://提交转发
                onSubmitted(data);
                break;
            case LOADER_FILTER: //高级筛选页面
                onFilterLoaded(data);
                break;
            case LOADER_SEARCH: //输入框搜索页面
                onSearchLoaded(data);
                break;
        }
    }

    /**
     * Appends a search page to searchResults and rebuilds attachments from all of them, so the
     * list shows every page fetched so far. A failed status shows the message in a toast and
     * leaves the list as it was.
     */
    private void onSearchLoaded(Result data) {
        if (data.getStatus() == 1) {
            List<Attachment> mAttachments = (List<Attachment>) data.getData();
            searchResults.addAll(mAttachments);
            if (!attachments.isEmpty()) {
                attachments.clear();
            }
            attachments.addAll(searchResults);
            adapter.notifyDataSetChanged();
            updateEmptyView();
        } else {
            ToastUtils.showText(getActivity(), data.getMessage());
        }

    }

    /**
     * Works like onSearchLoaded but with filterResults, so the first filter page replaces whatever
     * the list showed before.
     */
    private void onFilterLoaded(Result data) {
        if (data.getStatus() == 1) {
            List<Attachment> mAttachments = (List<Attachment>) data.getData();
            //界面采用增量更新
            filterResults.addAll(mAttachments);
            if (!attachments.isEmpty()) {
                attachments.clear(); //在过滤的时候清空数据
            }
            attachments.addAll(filterResults);
            adapter.notifyDataSetChanged();
            updateEmptyView();
        } else {
            ToastUtils.showText(getActivity(), data.getMessage());
        }
    }

    /**
     * On success it sets RESULT_OK on the host activity, posts a RefreshEvent with 0 and finishes
     * the activity. On failure the screen stays and the message is shown in a toast.
     */
    private void onSubmitted(Result data) {
        if (data.getStatus() == 1) {
            getActivity().setResult(Activity.RESULT_OK);
            EventBus.getDefault().post(new RefreshEvent(0));
            getActivity().finish();
        } else {
            ToastUtils.showText(getActivity(), data.getMessage());
        }
    }

    /**
     * Default-list pages are appended straight to attachments, since that list is itself the
     * default source.
     */
    private void onListLoaded(Result data) {
        if (data.getStatus() == 1) {
            List<Attachment> mAttachments = (List<Attachment>) data.getData();
            attachments.addAll(mAttachments);
            adapter.notifyDataSetChanged();
            updateEmptyView();
        } else {
            ToastUtils.showText(getActivity(), data.getMessage());
        }
    }

    /**
     * With nothing to show, loading is turned off and the tip text depends on whether mode is
     * TYPE_SEARCH. Otherwise loading is turned on, and once the last page asked for reaches
     * totalPage (for example currentPage 3 with totalPage 3) the footer is told loading is
     * complete.
     */
    private void updateEmptyView() {
        if (attachments.isEmpty()) {
            loadMoreView.setLoadEnable(false); //不允许自动加载第二页面的内容。
            listView.setFooterDividersEnabled(false); //不允许显示foot分界线
            tipView.setVisibility(View.VISIBLE);
            if (mode == TYPE_SEARCH) {
                tipView.setText("暂无搜索结果");
            } else {
                tipView.setText("暂无活动");
            }
        } else {
            tipView.setVisibility(View.GONE);
            loadMoreView.setLoadEnable(true);
            listView.setFooterDividersEnabled(true);
            if (currentPage >= totalPage) {
                loadMoreView.loadComplete();
            }
        }
    }

    @Override
    public void onCompleteInBackground(int loaderId, Result data) {
        if (!StringUtils3.isEmpty(data.getRawData())) {
            switch (loaderId) {
                case LOADER_LIST: //默认加载
                case LOADER_FILTER: //高级筛选
                case LOADER_SEARCH: //搜索
                    parseJsonResult(data);
                    break;
                case LOADER_SUBMIT: //提交转发
                    parseResultStatus(data);
                    break;
            }
        }
    }

    /**
     * Reads result, totalPage and the message array. result 1 with an array sets status 1 and the
     * parsed list, or an empty list if Gson returns null; result 1 without an array leaves status
     * as it was. Any other result sets status 0 and errorMsg, or a default message when errorMsg
     * is empty. A JSON error is printed and status is left unchanged.
     */
    private void parseJsonResult(Result data) {
        try {
            String rawData = data.getRawData();
            JSONObject jsonObject = new JSONObject(rawData);
            int result = jsonObject.optInt("result");
            if (result == 1) {
                // Written for whichever source made the request, since all three share one paging
                // state.
                totalPage = jsonObject.optInt("totalPage");
                JSONArray array = jsonObject.optJSONArray("message");
                if (array != null) {
                    // This local list hides the attachments field; only the parsed page goes into
                    // data.
                    List<Attachment> attachments = JsonParser.getInstance().fromJson(array.toString(), new AttachmentListTypeToken2(this).getType());
                    if (attachments == null) {
                        attachments = new ArrayList<>();
                    }
                    data.setData(attachments);
                    data.setStatus(1);
                }
            } else {
                String message = jsonObject.optString("errorMsg");
                data.setStatus(0);
                data.setMessage(StringUtils3.isEmpty(message) ? "数据出错了。。。" : message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Submit responses go through DataParser instead of the list parser.
     */
    private void parseResultStatus(Result data) {
        DataParser.parseResultStatus(getActivity(), data);
    }

    /**
     * Callers get the live list, not a copy. The cast relies on the field still holding the
     * ArrayList it starts with, and the code shown never reassigns it.
     */
    public ArrayList<Attachment> getSelectedAttachments() {
        return (ArrayList<Attachment>) selectedAttachments;
    }
}
