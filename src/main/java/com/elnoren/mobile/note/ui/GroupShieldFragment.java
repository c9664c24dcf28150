/*
 * Lists, page by page through BaseListFragment, the groups returned by the hidden-circles URL, and
 * lets the user open or unshield each one. Tapping a row opens that group's topic list; tapping
 * its attention text sends an unshield request through a loader driven by UnshieldLoaderCallback.
 * A result of 1 removes the group from the shared items list and refreshes the adapter; any other
 * result shows a toast. The loader is destroyed before each request and after each result, so
 * every tap starts a new load.
 */
package com.elnoren.mobile.note.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.common.BaseListFragment;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupNavigator;
import com.elnoren.mobile.login.SessionManager;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.to.TData;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

/**
 * 小组屏蔽界面
 */
public class GroupShieldFragment extends BaseListFragment<Group> implements AdapterView.OnItemClickListener,
        GroupShieldAdapter.OnGroupClickListener {

    /**
     * The single loader id shared by every unshield request.
     */
    private static final int UNSHIELD_LOADER_ID = 6;


    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Text shown when no hidden groups come back; the title bar is hidden as well.
        noDataView.setTipText("暂无被屏蔽小组");
        hideLoadingView();
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Hides the title bar; runs at creation and again each time data arrives.
     */
    private void hideLoadingView() {
        titleBar.setVisibility(View.GONE);
    }


    @Override
    protected String buildUrl(int pageIndex, int pageSize) {
        // Builds the request for one page from the index and size supplied by the base class.
        return ApiUrls.hideActivityCirclesUrl(hostActivity, pageIndex, pageSize, 100);
    }

    @Override
    protected Class<Group> itemClass() {
        return Group.class;
    }

    @Override
    protected BaseAdapter createAdapter() {
        // The adapter shares the base class's items list, so removing an item there and notifying
        // the adapter updates the rows.
        GroupShieldAdapter adapter = new GroupShieldAdapter(items, hostActivity);
        adapter.setOnGroupClickListener(this);
        return adapter;
    }

    @Override
    protected void onDataReady() {
        hideLoadingView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onGroupClick(Group group) {
        // Null groups are ignored.
        if (group != null) {
            unshieldGroup(group);
        }
    }


    private void unshieldGroup(Group group) {
        try {
            // Destroying any earlier unshield loader makes initLoader create a new loader with
            // these arguments instead of reusing the old one and delivering its old result.
            loaderManager.destroyLoader(UNSHIELD_LOADER_ID);
            loadingView.setVisibility(View.VISIBLE);
            String circleId = group.getId();
            // A non-numeric id makes parseInt throw; the catch below prints the stack and no
            // request is sent.
            int groupId = Integer.parseInt(circleId);
            String uid = SessionManager.getInstance(hostActivity).getCurrentUid();
            int optType = 1;
            String url = ApiUrls.showCircleActivityByIdUrl(groupId, uid, optType);
            Bundle args = new Bundle();
            args.putString("url", url);
            loaderManager.initLoader(UNSHIELD_LOADER_ID, args, new UnshieldLoaderCallback(group));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Negative positions and positions above the item count are ignored before the row's group
        // is read.
        if (position < 0 || position > items.size()) {
            return;
        }
        Group group = (Group) listView.getItemAtPosition(position);
        GroupNavigator.startTopicList(hostActivity, group.getId(), group.getBbsid(), group.getName());
    }

    /**
     * Bound to one group, so the result removes the group that was tapped even if other rows
     * changed meanwhile.
     */
    class UnshieldLoaderCallback implements LoaderManager.LoaderCallbacks<TData<String>> {
        Group group;

        UnshieldLoaderCallback(Group group) {
            this.group = group;
        }

        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            Loader<TData<String>> loader = null;
            if (id == UNSHIELD_LOADER_ID) {
                // Only the unshield id gets a loader; the url from args is passed to the loader,
                // which yields String data.
                loader = new DepDataLoader<String>(hostActivity, args, String.class, false);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<TData<String>> loader, TData<String> data) {
            onUnshieldResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TData<String>> loader) {

        }

        public void onUnshieldResult(Loader<TData<String>> loader, TData<String> result) {
            // Freed as soon as the result arrives so the next tap can start a fresh loader under
            // the same id.
            loaderManager.destroyLoader(UNSHIELD_LOADER_ID);
            loadingView.setVisibility(View.GONE);
            int status = result.getResult();
            // A result code of 1 counts as success; otherwise the server's message is shown, or a
            // fixed fallback when that message is empty.
            if (status == 1) {
                items.remove(group);
                adapter.notifyDataSetChanged();
            } else {
                String msg = result.getErrorMsg();
                if (StringUtils3.isEmpty(msg)) {
                    msg = "抱歉，关闭动态中该内容失败~~(>_<)~~，请稍后再试";
                }
                ToastUtils.showToast(hostActivity, msg);
            }
        }
    }


}
