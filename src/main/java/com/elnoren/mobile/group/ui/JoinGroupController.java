/*
 * Runs a join-group request for one group through a support LoaderManager and reports progress to
 * an optional JoinGroupListener. requestJoin either opens a JoinRequestDialog when the group needs
 * checking, or goes straight to fetchJoinStatus. fetchJoinStatus destroys any loader under
 * loaderId, builds the join URL and starts a DepDataLoader. The inner callbacks destroy that
 * loader again when it finishes and then notify the listener. The dialog gets the same
 * LoaderManager, loaderId and extraId, so both paths share one loader slot.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.Group;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.to.TData;

public class JoinGroupController {
    private Activity activity;
    private LoaderManager loaderManager;
    private int loaderId;

    private Group group;
    /**
     * Extra id placed in the join URL; it stays "0" unless createWithId supplies another value.
     */
    private String extraId = "0";

    private JoinGroupListener listener;

    private JoinGroupController(Activity activity, Group group, LoaderManager loaderManager,
                                int loaderId) {
        this.activity = activity;
        this.loaderManager = loaderManager;
        this.loaderId = loaderId;
        this.group = group;
    }

    private JoinGroupController(Activity activity, Group group, LoaderManager loaderManager,
                                int loaderId, String extraId) {
        this.activity = activity;
        this.loaderManager = loaderManager;
        this.loaderId = loaderId;
        this.group = group;
        this.extraId = extraId;
    }

    public static JoinGroupController create(Activity activity, Group group,
                                             LoaderManager loaderManager, int loaderId) {
        return new JoinGroupController(activity, group, loaderManager, loaderId);
    }

    public static JoinGroupController createWithId(Activity activity, Group group,
                                                   LoaderManager loaderManager, int loaderId,
                                                   String extraId) {
        return new JoinGroupController(activity, group, loaderManager, loaderId,
                extraId);
    }

    /**
     * 申请加入
     */
    public void requestJoin(View anchorView, JoinRequestDialog.JoinRequestListener listener) {
        // An isCheck of 1 goes through the dialog, where the user writes an application text; any
        // other value submits the join at once.
        if (group.getIsCheck() == 1) {
            JoinRequestDialog requestDialog = new JoinRequestDialog(activity, group, loaderManager, loaderId);
            requestDialog.setExtraId(extraId);
            requestDialog.showDialog(anchorView, listener);
        } else {
            fetchJoinStatus();
        }
    }

    /**
     * 提交加入请求
     */
    public void fetchJoinStatus() {
        // initLoader reuses a live loader that has the same id, so destroying it first forces a
        // fresh request instead of redelivering an old result.
        loaderManager.destroyLoader(loaderId);

        if (listener != null) {
            listener.onLoadStart();
        }

        Bundle args = new Bundle();
        String url = ApiUrls.getJoinGroupUrl(ApiUrls.getUserId(activity), group.getId(), extraId);
        args.putString("url", url);
        loaderManager.initLoader(loaderId, args, new JoinGroupLoaderCallbacks());
    }

    public void setListener(JoinGroupListener listener) {
        this.listener = listener;
    }

    private class JoinGroupLoaderCallbacks implements LoaderManager.LoaderCallbacks<TData<String>> {

        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            // Only the controller's own id gets a loader; the request URL arrives in args under
            // "url".
            if (id == loaderId) {

                return new DepDataLoader<String>(activity, args, String.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TData<String>> loader, TData<String> entity) {
            handleLoadResult(loader, entity);
        }

        @Override
        public void onLoaderReset(Loader<TData<String>> loader) {
        }

        public void handleLoadResult(Loader<TData<String>> loader, TData<String> entity) {
            // Destroying the finished loader keeps its result from being delivered again and
            // leaves the id free for the next fetchJoinStatus.
            loaderManager.destroyLoader(loaderId);

            // The listener hears onLoadComplete first. It then gets onSuccess for a result of 1,
            // or onError with the error message for anything else. onDataReceived with the raw
            // entity comes last.
            if (listener != null) {
                listener.onLoadComplete();
            }

            if (entity.getResult() == 1) {
                if (listener != null) {
                    listener.onSuccess();
                }
            } else {
                if (listener != null) {
                    listener.onError(entity.getErrorMsg());
                }
            }

            if (listener != null) {
                listener.onDataReceived(entity);
            }
        }

    }

    public interface JoinGroupListener {
        void onLoadStart();
        void onDataReceived(TData<String> entity);
        void onLoadComplete();
        void onSuccess();
        void onError(String errorMsg);
    }

}
