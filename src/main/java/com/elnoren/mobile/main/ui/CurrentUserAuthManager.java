/*
 * Application-wide holder of the signed-in user's CurrentUserAuth. init starts a loader that
 * requests the auth endpoint for the session's current uid. When the load ends with status 1, the
 * result's data becomes the held auth; otherwise the previous value stays. The value can also be
 * set directly, and logging out clears it by setting null.
 */
package com.elnoren.mobile.main.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.Model.CurrentUserAuth;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;

/**
 * Holds the signed-in user's rights (CurrentUserAuth), loaded from the server after login and
 * cleared on logout.
 */
public class CurrentUserAuthManager {
    /**
     * Fixed loader ID: initLoader reuses a loader already registered under it, which is why the
     * reload destroys it first.
     */
    private static final int LOADER_ID = 0x6301;
    private static CurrentUserAuthManager instance;
    private final Context context;
    private CurrentUserAuth currentAuth;

    private CurrentUserAuthManager(Context context) {
        // Keeps the application context so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static synchronized CurrentUserAuthManager getInstance(Context context) {
        if (instance == null) {
            instance = new CurrentUserAuthManager(context);
        }
        return instance;
    }

    public CurrentUserAuth getCurrentAuth() {
        return currentAuth;
    }

    public CurrentUserAuth getCurrentUserAuth() {
        return currentAuth;
    }

    public void setCurrentUserAuth(CurrentUserAuth auth) {
        currentAuth = auth;
    }

    /** Loads the rights again, for the user who has just logged in. */
    public void setCurrentUserAuth(LoaderManager loaderManager) {
        // Without destroying the loader first, initLoader would hand back the old loader and its
        // data for the previous uid instead of requesting the new user's.
        loaderManager.destroyLoader(LOADER_ID);
        init(loaderManager);
    }

    /** Loads the signed-in user's rights. */
    public void init(LoaderManager loaderManager) {
        String uid = SessionManager.getInstance(context).getCurrentUid();
        Bundle args = new Bundle();
        args.putString("apiUrl", ApiUrls.MOBILE_HOST + "apis/currentUserAuth?uid=" + uid);
        loaderManager.initLoader(LOADER_ID, args, new AuthLoaderCallbacks());
    }

    private class AuthLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result>, DataLoader.OnCompleteListener {
        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(context, args);
            loader.setOnCompleteListener(this);
            return loader;
        }

        @Override
        public void onCompleteInBackground(int id, Result result) {
            DataParser.parseObject(context, result, CurrentUserAuth.class);
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            // Status 1 is taken as success, and the data is then cast, so it must be a
            // CurrentUserAuth.
            if (result != null && result.getStatus() == 1) {
                currentAuth = (CurrentUserAuth) result.getData();
            }
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }
    }
}
