/*
 * Activity that waits on a single load. onCreate builds the group-info request URL from the
 * intent's group and starts a loader, and the callbacks close the screen when the load ends. A
 * loaded Group is returned as the result; a missing group, a failed status or data of another type
 * finishes without setting one.
 */
package com.elnoren.mobile.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;

/**
 * Shown while a group's info is fetched again after its files changed, so the caller gets the
 * new counts: the group comes back under "group" with RESULT_OK; on failure there is no result.
 */
public class ResourceCountLoading extends BaseActivity3 {
    /**
     * Loader id, unique only within this activity's loader manager.
     */
    private static final int LOADER_COUNT = 2552;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_count_loading);
        Group group = getIntent().getParcelableExtra("group");
        // Without a group there is nothing to ask for, so the screen closes at once and the caller
        // receives the default RESULT_CANCELED.
        if (group == null) {
            finish();
            return;
        }
        Bundle args = new Bundle();
        args.putString("apiUrl", ApiUrls.getGroupInfoUrl(group.getId(), group.getBbsid(),
                ApiUrls.currentUserId(this), 256));
        // initLoader reconnects to an existing loader with this id, for example after a
        // configuration change, rather than creating a second one.
        getSupportLoaderManager().initLoader(LOADER_COUNT, args, new CountCallbacks());
    }

    private class CountCallbacks implements LoaderManager.LoaderCallbacks<Result> {

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(ResourceCountLoading.this, args);
            loader.setOnCompleteListener(new ResourceCountLoadListener(ResourceCountLoading.this));
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            // The loader is dropped before finishing so its cached result is not delivered a
            // second time.
            getSupportLoaderManager().destroyLoader(LOADER_COUNT);
            // Only status 1 counts as success, and the instanceof guard keeps the cast below from
            // throwing when the data is null or of another type.
            if (result.getStatus() == 1 && result.getData() instanceof Group) {
                Intent data = new Intent();
                data.putExtra("group", (Group) result.getData());
                setResult(RESULT_OK, data);
            }
            finish();
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }
    }
}
