/*
 * Searches contacts by keyword and delivers one merged list through a ResultCallback. search
 * starts a background ContactFetchTask, and FetchResultPoster then merges its result with
 * recentContacts on the handler's thread. The loading flag allows one fetch at a time, so a
 * keyword passed while busy is recorded but not fetched. A LoaderManager path can fetch up to four
 * remote matches, dedupe them by uid into recentContacts and then rerun the local fetch.
 */
package com.elnoren.mobile.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.dao.PersonDao;
import com.gartetor.loader.DataListLoader;
import com.gartetor.to.TDataList;

import java.util.ArrayList;
import java.util.List;

public class RecentContactsLoader {
    /**
     * These lists are package-private because ContactFetchTask and FetchResultPoster write them
     * directly; mergedContacts is the same object handed to the callback each time.
     */
    List<ContactPersonInfo> mergedContacts = new ArrayList<ContactPersonInfo>();
    List<ContactPersonInfo> fetchedContacts = new ArrayList<ContactPersonInfo>();
    List<ContactPersonInfo> recentContacts = new ArrayList<ContactPersonInfo>();
    /**
     * A no-argument Handler binds to the constructing thread's looper, so the loader must be built
     * on a thread that has one, and results are posted back to that thread.
     */
    Handler handler = new Handler();
    private String keyword = "";
    PersonDao contactStore;
    private Context context;
    private static final int MAX_RECENT_COUNT = 4;
    private static final int CONTACT_LOADER_ID = 69;
    private LoaderManager loaderManager;
    boolean loading = false;
    ResultCallback<ContactPersonInfo> callback;

    public RecentContactsLoader(Context context, ResultCallback<ContactPersonInfo> callback, LoaderManager loaderManager) {
        // Only the application context is kept, so the loader does not hold a reference to an
        // activity.
        this.context = context.getApplicationContext();
        this.callback = callback;
        contactStore = PersonDao.getInstance(context);
        this.loaderManager = loaderManager;
    }

    public void search(String keyword) {
        this.keyword = keyword;
        // While a fetch is in flight the call only records the keyword; the busy flag is cleared
        // later in FetchResultPoster.
        if (!loading) {
            loading = true;
            // Recent contacts are dropped here, so a result reached through this path contains
            // only local matches.
            recentContacts.clear();
            fetchInBackground(keyword);
        }
    }

    private void fetchInBackground(String keyword) {
        // Each fetch gets a new plain thread, and the task writes fetchedContacts from that
        // thread.
        new Thread(new ContactFetchTask(this, keyword)).start();
    }

    private void startContactLoader(String keyword) {
        // initLoader reuses an existing loader with the same id, so destroying it first makes the
        // new URL take effect.
        loaderManager.destroyLoader(CONTACT_LOADER_ID);
        String url = ApiUrls.searchUserWithCntUrl(keyword, 1, MAX_RECENT_COUNT);
        Bundle args = new Bundle();
        args.putString("url", url);
        loaderManager.initLoader(CONTACT_LOADER_ID, args, new ContactsLoaderCallbacks());
    }

    /**
     * Copies remote matches into recentContacts, skipping any whose uid already appears and
     * stopping at four; uids A, A, B, C, D, E keep A, B, C, D. It then reruns the local fetch with
     * the stored keyword so the merge includes them.
     */
    private void dedupeRecent(List<ContactPersonInfo> fetched) {
        recentContacts.clear();
        for (ContactPersonInfo remote : fetched) {
            boolean dup = false;
            for (ContactPersonInfo local : recentContacts) {
                if (remote.getUid().equals(local.getUid())) {
                    dup = true;
                    break;
                }
            }
            if (!dup) {
                recentContacts.add(remote);
                if (recentContacts.size() >= MAX_RECENT_COUNT) {
                    break;
                }
            }
        }
        fetchInBackground(keyword);
    }

    private final class ContactsLoaderCallbacks implements LoaderManager.LoaderCallbacks<TDataList<ContactPersonInfo>> {
        @Override
        public Loader<TDataList<ContactPersonInfo>> onCreateLoader(int id, Bundle args) {
            // Only the contact loader id is handled; any other id gets null.
            if (id == CONTACT_LOADER_ID) {
                return new DataListLoader<>(context, args, ContactPersonInfo.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TDataList<ContactPersonInfo>> loader, TDataList<ContactPersonInfo> data) {
            // The loader is destroyed as soon as it delivers, so the next startContactLoader
            // builds a fresh one.
            loaderManager.destroyLoader(CONTACT_LOADER_ID);
            // Only a result of 1 leads on to dedupeRecent; any other response leaves
            // recentContacts untouched and starts no fetch.
            if (data.getResult() == 1) {
                dedupeRecent(data.getData().getList());
            }
        }

        @Override
        public void onLoaderReset(Loader<TDataList<ContactPersonInfo>> loader) { }
    }
}
