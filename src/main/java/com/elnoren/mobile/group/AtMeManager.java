/*
 * Keeps one shared cache of the current user's at-me message and refreshes it with a LoaderManager
 * loader. loadAtMeMessage builds a request URL from the session user's id and starts the loader.
 * The inner callbacks store a successful result in the shared field and notify the single
 * registered listener. Readers then call getAtMeMessage or getAtMeCount.
 */
package com.elnoren.mobile.group;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.to.TData;
import com.gartetor.util.StringUtils3;

public class AtMeManager {
    /**
     * Fixed loader id shared by loadAtMeMessage and the callbacks; onCreateLoader answers only
     * this id.
     */
    private static final int LOADER_ID = 0xff90;

    private static AtMeManager instance;

    /**
     * Latest successfully loaded message; null before the first success or after clearAtMeMessage.
     */
    private AtMeMessage atMeMessage;
    private OnDataChangedListener listener;

    private AtMeManager() {
    }

    /**
     * Lazily creates the single instance, taking the class lock only while the instance is still
     * null.
     */
    public static AtMeManager getInstance() {
        if (instance == null) {
            synchronized (AtMeManager.class) {
                if (instance == null)
                    instance = new AtMeManager();
            }
        }
        return instance;
    }

    public void loadAtMeMessage(Context context, LoaderManager loaderManager) {
        String personId = null;
        UserInfo user = SessionManager.getInstance(context).getCurrentUser();
        if (user != null) {
            personId = user.getId();
        }
        // With no session user or an empty id, no request is made and the cached message is left
        // as it is.
        if (!StringUtils3.isEmpty(personId)) {
            // initLoader reuses an existing loader with the same id, so destroying it first makes
            // the new URL take effect.
            loaderManager.destroyLoader(LOADER_ID);

            String url = ApiUrls.atToMesUrl(personId);
            Bundle args = new Bundle();
            args.putString("url", url);
            loaderManager.initLoader(LOADER_ID, args, new AtMeLoaderCallbacks(context, loaderManager));
        }
    }

    public AtMeMessage getAtMeMessage(Context context) {
        return atMeMessage;
    }

    public int getAtMeCount(Context context) {
        // Reports 0 when nothing has been loaded.
        return atMeMessage == null ? 0 : atMeMessage.getCount();
    }

    public void setAtMeCount(int count) {
        if (atMeMessage != null)
            atMeMessage.setCount(count);
    }

    public void clearAtMeMessage() {
        atMeMessage = null;
    }

    public OnDataChangedListener getListener() {
        return listener;
    }

    public void setListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    private final class AtMeLoaderCallbacks implements LoaderManager.LoaderCallbacks<TData<AtMeMessage>> {
        Context context;
        LoaderManager loaderManager;

        AtMeLoaderCallbacks(Context context, LoaderManager loaderManager) {
            this.context = context;
            this.loaderManager = loaderManager;
        }

        @Override
        public Loader<TData<AtMeMessage>> onCreateLoader(int id, Bundle args) {
            if (id == LOADER_ID) {
                return new DepDataLoader<AtMeMessage>(context, args, AtMeMessage.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TData<AtMeMessage>> loader, TData<AtMeMessage> data) {
            deliverResult(loader, data);
        }

        public void deliverResult(Loader<TData<AtMeMessage>> loader, TData<AtMeMessage> data) {
            // Destroying the finished loader lets the next loadAtMeMessage start a fresh request
            // instead of getting this result again.
            loaderManager.destroyLoader(LOADER_ID);
            // Only a result code of 1 replaces the cache; any other code keeps the previous
            // message, yet the listener is still called.
            if (data.getResult() == 1) {
                atMeMessage = data.getData();
            }
            if (listener != null)
                listener.onDataChanged();
        }

        @Override
        public void onLoaderReset(Loader<TData<AtMeMessage>> loader) {
        }
    }

    public interface OnDataChangedListener {
        void onDataChanged();
    }
}
