/*
 * Shows the groups a given user has joined, loaded once from the server through a support-library
 * loader. The user comes from the fragment arguments under "userInfo". onCreateView binds the
 * views and builds the title and adapter from that user, then onViewCreated starts loadGroups,
 * whose URL combines that user's id with the signed-in user's id. The inner callbacks append the
 * returned groups to the list behind the adapter. When someone else's list is shown, they compare
 * its size with the "addedGroupCount" argument to report hidden groups. A failed load shows a
 * toast and a reload view, and tapping it restarts the load.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupNavigator;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.ListData;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class AddedGroupListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Fixed loader id. loadGroups and handleResult both destroy the loader under it, so each load
     * builds a new loader instead of getting back a cached result.
     */
    private static final int LOADER_ID = 65300;

    /**
     * Host activity saved in onAttach. It is the context for toasts, the session and the adapter,
     * and the back button finishes it.
     */
    private Activity activity12;

    private LoaderManager loaderManager;

    private TextView titleView;
    private Button backButton;
    private PullToRefreshListView listView;
    private View loadingView;
    private View reloadView;
    private TextView noDataTip;
    private TextView dataTipView;

    /**
     * Viewed user, set in setupUserView only when arguments exist. loadGroups and isSelfView read
     * it without a null check.
     */
    UserInfo userInfo;

    private GroupListAdapter adapter;
    /**
     * Backing list shared with the adapter. handleResult appends to it, so a second successful
     * load adds to what is already shown.
     */
    private List<Group> groups;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity12 = activity;

        // Taken at attach time so that loadGroups can use it once the view exists.
        this.loaderManager = getLoaderManager();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_added_group_list, null);
        bindViews(view);
        setupUserView();
        return view;
    }

    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(io.vov.vitamio.R.id.tvTitle);
        backButton = (Button) view.findViewById(com.gartetor.core.R.id.btnLeft);
        listView = (PullToRefreshListView) view.findViewById(R.id.lv_addedGroup);
        loadingView = view.findViewById(io.vov.vitamio.R.id.loading);
        reloadView = view.findViewById(com.gartetor.core.R.id.reload);
        noDataTip = (TextView) view.findViewById(R.id.tv_no_data_tip);
        dataTipView = (TextView) view.findViewById(R.id.tvDataTip);

        // Listeners are bound only after every findViewById above, so the fields they use are
        // already set.
        bindListeners();
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        reloadView.setOnClickListener(this);

        listView.setOnItemClickListener(new GroupItemClickListener2(this));
    }

    private void setupUserView() {
        Bundle bundle = getArguments();

        // Without arguments only a toast appears. userInfo, groups and adapter then stay unset.
        if (bundle == null) {
            ToastUtils.show(activity12, "查看的用户信息不能为空");
        } else {
            userInfo = (UserInfo) bundle.getSerializable("userInfo");

            if (!StringUtils3.isEmpty(userInfo.getRealName())) {
                String textOriginal = userInfo.getRealName();
                String textNew = textOriginal + "加入的小组";
                SpannableString span = new SpannableString(textNew);
                // Colours just the name part. For example, a real name "AB" gives "AB加入的小组" with
                // the span over indices 0 to 2.
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0066CC")), 0, textOriginal.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleView.setText(span);
                // The title is clickable only when a real name exists; the fallback title below
                // has no listener.
                titleView.setOnClickListener(new ProfileClickListener(this));
            } else {
                titleView.setText("ta加入的小组");
            }

            groups = new ArrayList<>();
            adapter = new GroupListAdapter(activity12, groups);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Opens the topic list of the given group in the host activity through GroupNavigator.
     */
    void openGroup(Group group) {
        GroupNavigator.openTopicList(getActivity(), group);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadGroups();
    }

    private void loadGroups() {
        // Destroying first makes initLoader create a new loader with the new bundle instead of
        // returning the previous one's result.
        loaderManager.destroyLoader(LOADER_ID);
        loadingView.setVisibility(View.VISIBLE);

        UserInfo current = SessionManager.getInstance(activity12).getCurrentUser();
        String url = ApiUrls.userJoinCirclesUrl(userInfo.getId(), current.getId());

        Bundle bundle = new Bundle();
        bundle.putString("apiUrl", url);

        loaderManager.initLoader(LOADER_ID, bundle, new GroupLoaderCallbacks(activity12));
    }

    /**
     * True when the signed-in user matches the viewed user by id or by puid; either match is
     * enough.
     */
    private boolean isSelfView() {
        UserInfo user = SessionManager.getInstance(activity12).getCurrentUser();
        return StringUtils3.isEqual(user.getId(), userInfo.getId()) || StringUtils3.isEqual(user.getPuid(), userInfo.getPuid());
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            activity12.finish();
        } else if (v == reloadView) {
            // The reload view is hidden before retrying. handleResult shows it again if the retry
            // also fails.
            reloadView.setVisibility(View.GONE);
            loadGroups();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    class GroupLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {

        Activity context;

        private GroupLoaderCallbacks(Activity context) {
            this.context = context;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(context, args);
            loader.setOnCompleteListener(new GroupLoadListener(this));
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result data) {
            handleResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {

        }

        public void handleResult(Loader<Result> loader, Result result) {
            // The loader is dropped as soon as a result arrives, so the next loadGroups starts
            // clean.
            loaderManager.destroyLoader(LOADER_ID);
            loadingView.setVisibility(View.GONE);

            // Status 1 is the only success path; any other status goes to the toast and reload
            // branch.
            if (result.getStatus() == 1) {
                ListData listData = (ListData) result.getData();
                if (listData != null) {
                    List<Group> group = listData.getList();
                    if (group != null && !group.isEmpty()) {
                        groups.addAll(group);
                        adapter.notifyDataSetChanged();

                        // other users' private groups are not returned, so report how many are hidden
                        if (!isSelfView()) {
                            // Example: addedGroupCount 5 with 3 groups shown gives
                            // "ta有2个私有小组，不可见". getInt returns 0 when the argument is absent, and
                            // then the tip stays hidden.
                            int addedGroupCount = getArguments().getInt("addedGroupCount");
                            if (addedGroupCount > groups.size()) {
                                dataTipView.setText("ta有" + (addedGroupCount - groups.size()) + "个私有小组，不可见");
                                dataTipView.setVisibility(View.VISIBLE);
                            } else {
                                dataTipView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // An empty or null list shows the no-data tip instead of touching the
                        // adapter.
                        noDataTip.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                String msg = result.getMessage();
                // The server message is used when present, otherwise a fixed fallback text.
                msg = StringUtils3.isEmpty(msg) ? "获取数据失败了" : msg;
                ToastUtils.show(context, msg);
                reloadView.setVisibility(View.VISIBLE);
            }
        }
    }
}
