/*
 * Runs one DepDataLoader for a single URL through a LoaderManager and reports start and finish to
 * an optional LoadListener. loadData destroys any loader under the same id before calling
 * initLoader, so each call starts a fresh load instead of handing back an earlier result. When the
 * load finishes, the loader is destroyed again and a failing result is shown as a toast. The
 * listener learns only whether the load succeeded.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.gartetor.loader.DepDataLoader;
import com.gartetor.to.TData;
import com.gartetor.util.ToastUtils;

public class DepDataController {
    /**
     * loadData and onResult both use this id, so they always create and destroy the same loader.
     */
    private final int loaderId = 0x1;
    private Context context;
    private LoaderManager loaderManager;
    private String url;

    public DepDataController(Context context, LoaderManager loaderManager, String url) {
        this.context = context;
        this.loaderManager = loaderManager;
        this.url = url;
    }

    public void loadData() {
        loaderManager.destroyLoader(loaderId);
        Bundle args = new Bundle();
        args.putString("url", url);
        loaderManager.initLoader(loaderId, args, new LoadCallbacks());
    }

    private LoadListener listener;

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    private class LoadCallbacks implements LoaderManager.LoaderCallbacks<TData<String>> {

        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            if (listener != null) {
                listener.onLoadStart();
            }
            return new DepDataLoader<>(context, args, String.class, true);
        }

        @Override
        public void onLoadFinished(Loader loader, TData data) {
            onResult(loader, (TData<String>) data);
        }

        public void onResult(Loader<TData<String>> loader, TData<String> result) {
            // Success needs a non-null result whose getResult() is 1. Any other value shows
            // getErrorMsg() as a toast, and a null result fails without a toast.
            boolean success = true;
            loaderManager.destroyLoader(loaderId);
            if (result != null) {
                if (result.getResult() != 1) {
                    success = false;
                    ToastUtils.showToast(context, result.getErrorMsg());
                }
            } else {
                success = false;
            }
            if (listener != null) {
                listener.onLoadFinish(success);
            }
        }

        @Override
        public void onLoaderReset(Loader<TData<String>> loader) {
        }
    }

    interface LoadListener {
        void onLoadStart();

        void onLoadFinish(boolean success);
    }
}
