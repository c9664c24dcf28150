/*
 * Loader callbacks for a paged list fragment: each load builds a DataListLoader from the given
 * args, and handleLoadResult merges the returned page into the fragment's items, adapter and list
 * view. The first successful page creates the adapter and records the total count; later pages
 * only append. A failure shows a toast. If nothing is listed yet, it also shows a reload view
 * whose click requests the page again.
 */
package com.elnoren.mobile.common;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.gartetor.loader.DataListLoader;
import com.gartetor.to.TDataList;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

class DataListLoaderCallbacks implements LoaderManager.LoaderCallbacks<TDataList<?>> {

    final BaseListFragment owner;

    DataListLoaderCallbacks(BaseListFragment fragment) {
        owner = fragment;
    }

	@Override
    public void onLoadFinished(Loader<TDataList<?>> loader, TDataList<?> data) {
        handleLoadResult(loader, data);
    }
    
    @Override
    public Loader<TDataList<?>> onCreateLoader(int id, Bundle args) {
        return new DataListLoader(owner.hostActivity,
                args, owner.itemClass(), false);
    }

	@Override
	public void onLoaderReset(Loader<TDataList<?>> loader) {
	}

    public void handleLoadResult(Loader<TDataList<?>> loader, TDataList<?> result) {
        // Destroying the finished loader means the next start under that id calls onCreateLoader
        // again with fresh args.
        owner.loaderManager.destroyLoader(88);
        owner.loadingView.setVisibility(View.GONE);
        owner.noDataView.setVisibility(View.GONE);
        owner.listView.loadComplete();
        if (result.getResult() == 1) {
            owner.reloadView.setVisibility(View.GONE);

            // An empty list is taken as the first page: pageNumber takes the total count from the
            // result, and a new adapter is attached.
            if(owner.items.isEmpty()) {
                owner.pageNumber = result.getData().getAllCount();
                owner.adapter = owner.createAdapter();
                owner.listView.setAdapter(owner.adapter);
            }

            owner.appendItems(result.getData().getList());
            if(owner.items.isEmpty()) {
                owner.setEmptyMessage(result.getMsg());
                owner.noDataView.setVisibility(View.VISIBLE);
                ToastUtils.showText(owner.getActivity(), "抱歉，没有找到相应结果");
                owner.listView.setHasMoreData(false);
                owner.listView.setLoadMoreEnabled(false);
            } else {
                owner.adapter.notifyDataSetChanged();
                // pageNumber holds the total count, so with a total of 45 and 20 items loaded more
                // remain, while at 45 loading stops.
                if (owner.items.size() >= owner.pageNumber) {
                    owner.listView.setHasMoreData(false);
                } else {
                    owner.listView.setHasMoreData(true);
                }
                if (owner.hasMore()) {
                    owner.handler.postDelayed(new DelayedLoadRunnable(this), 10L);
                } else {
                    owner.listView.onLoadComplete(false, null);
                }
            }

            owner.onDataReady();
        } else {
            if(owner.items.isEmpty()) {
                owner.reloadView.setVisibility(View.VISIBLE);
                owner.reloadView.setOnClickListener(new RetryClickListener(this));
            }
            String failInfo = result.getErrorMsg();
            if (StringUtils3.isEmpty(failInfo)) {
                failInfo = "加载失败";
            }
            ToastUtils.showText(owner.hostActivity, failInfo);
        }
    }
}
