/*
 * Loader callbacks for one page of FollowListFragment. onCreateLoader builds a DataListLoader from
 * the bundle that holds the URL. Each finished load merges the page into the fragment's
 * listPersons, updates the count label and the list's has-more flag, or shows an error toast.
 */
package com.elnoren.mobile.contacts.ui;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.gartetor.loader.DataListLoader;
import com.gartetor.to.TDataList;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

class PersonLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    final FollowListFragment owner;

    PersonLoaderCallbacks(FollowListFragment followListFragment) {
        this.owner = followListFragment;
    }

    @Override
    public void onLoadFinished(Loader loader, Object obj) {
        // The result is cast to TDataList, and onPersonsLoaded reads it without a null check.
        onPersonsLoaded(loader, (TDataList) obj);
    }

    @Override
    public Loader<TDataList<ContactPersonInfo>> onCreateLoader(int i, Bundle bundle) {
        return new DataListLoader(this.owner.activity, bundle, ContactPersonInfo.class, false);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    public void onPersonsLoaded(Loader<TDataList<ContactPersonInfo>> personLoader, TDataList<ContactPersonInfo> result) {
        // Destroyed at once so the next getDeptUserCount can start a fresh loader under the same
        // id.
        this.owner.loaderManager.destroyLoader(FollowListFragment.loaderId);
        this.owner.loadingView.setVisibility(View.GONE);
        this.owner.personList.onRefreshComplete();
        if (result.getResult() == 1) {
            // Only the first page sets totalCount and attaches the adapter.
            if (this.owner.listPersons.isEmpty()) {
                this.owner.totalCount = result.getData().getAllCount();
                this.owner.personList.setAdapter(this.owner.personAdapter);
            }
            FollowListFragment.numberPersons(this.owner, result.getData().getList());
            this.owner.personList.setListPerson(this.owner.listPersons);
            this.owner.loadFlowerData(this.owner.listPersons);
            // A total of 0 hides the count label instead of showing zero.
            if (this.owner.totalCount == 0) {
                this.owner.countView.setVisibility(View.GONE);
            } else {
                this.owner.countView.setText("人员数量(" + this.owner.totalCount + ")");
            }
            // With a total of 45, holding 40 leaves more to load. After the next page, 45 >= 45
            // turns the flag off.
            if (this.owner.listPersons.size() >= this.owner.totalCount) {
                this.owner.personList.setHasMoreData(false);
            } else {
                this.owner.personList.setHasMoreData(true);
            }
        } else {
            String msg = result.getErrorMsg();
            if (StringUtils3.isBlank(msg)) {
                msg = "加载失败";
            }
            ToastUtils.showToast(this.owner.activity, msg);
        }
        // This check runs after both success and failure, so a failed first page still shows the
        // empty tip.
        if (this.owner.listPersons.isEmpty()) {
            this.owner.noDataTip.setVisibility(View.VISIBLE);
        } else {
            this.owner.noDataTip.setVisibility(View.GONE);
        }
    }
}
