/*
 * Receives the result of each notice-page request started by NoticeListFragment.loadPage on loader
 * 88 and merges it into the fragment's list state. handleResult parses the payload into a
 * TNoticeData, appends pinned notices and then the page's regular notices, and stores the server's
 * lastGetId cursor for the next request. It then sets the list's more-data and empty states. On a
 * failure with nothing shown, a retry view reruns loadPage.
 */
package com.elnoren.mobile.notify.ui;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.elnoren.mobile.notify.NoticeInfo;
import com.elnoren.mobile.notify.bean.Notices;
import com.elnoren.mobile.notify.bean.TNoticeData;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.ToastUtils;

import java.util.List;

class NoticeListLoaderCallbacks implements LoaderManager.LoaderCallbacks {

    final NoticeListFragment owner;

    NoticeListLoaderCallbacks(NoticeListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onLoadFinished(Loader loader, Object result) {
        handleResult(loader, (Result) result);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public Loader<Result> onCreateLoader(int id, Bundle args) {
        return new DataLoader(owner.hostActivity, args);
    }

    public void handleResult(Loader<Result> loader, Result result) {
        // Destroying loader 88 lets the next loadPage's initLoader build a new loader with the new
        // URL instead of reusing this finished one.
        owner.loaderManager.destroyLoader(88);
        owner.loadingView.setVisibility(View.GONE);
        owner.noDataView.setVisibility(View.GONE);
        owner.listView.onRefreshComplete();
        // The cast of result.getData() to TNoticeData below depends on this parse step.
        DataParser.parseObject(owner.getActivity(), result, TNoticeData.class);

        if (result.getStatus() == 1) {
            owner.reloadView.setVisibility(View.GONE);
            TNoticeData tNoticeData = (TNoticeData) result.getData();
            // An empty list means a first page or a reset, so a fresh adapter over items is
            // created and attached.
            if (owner.items.isEmpty()) {
                owner.adapter = owner.createAdapter();
                owner.listView.setAdapter(owner.adapter);
            }

            owner.addTopNotices(tNoticeData.getTopNotices());

            Notices notices = tNoticeData.getNotices();
            List<NoticeInfo> noticeList = null;
            if (notices != null) {
                noticeList = notices.getList();
                // A cursor of 0 turns off more-data below; any other value is sent back by the
                // next buildUrl.
                owner.lastGetId = notices.getLastGetId();
                owner.appendItems(noticeList);
            }

            if (owner.items.isEmpty()) {
                owner.setEmptyMessage(result.getMessage());
                owner.noDataView.setVisibility(View.VISIBLE);
                ToastUtils.showText(owner.getActivity(),
                        "抱歉，没有找到相应结果");
                owner.listView.setHasMoreData(false);
                owner.listView.setFooterVisible(false);
            } else {
                owner.adapter.notifyDataSetChanged();

                if (owner.lastGetId == 0) {
                    owner.listView.setHasMoreData(false);
                } else {
                    //有更多数据
                    owner.listView.setHasMoreData(true);
                }

                // hasMore() decides between reporting completion with true after a 10 ms post
                // through LoadMoreRunnable and reporting it at once with false.
                if (owner.hasMore()) {
                    owner.handler.postDelayed(new LoadMoreRunnable(this), 10);
                } else {
                    owner.listView.onLoadComplete(false, null);
                }
            }

            owner.onDataReady();
        } else {
            //加载失败
            if (owner.items.isEmpty()) {
                // A failure while items are already shown changes nothing visible beyond the
                // hidden spinner.
                owner.reloadView.setVisibility(View.VISIBLE);
                owner.reloadView.setOnClickListener(new RetryClickListener(this));
            }
        }
    }
}
