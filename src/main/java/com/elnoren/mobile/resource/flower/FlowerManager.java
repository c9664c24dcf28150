/*
 * Coordinates the flower-related loads through one lazily created shared instance. Petal standards
 * come from PetalStandardValueLoader, and PetalsLoadTask turns that result into LoadCallback
 * calls. User flowers are fetched in one of two ways, both ending in UserFlowerCallback: through
 * the LoaderManager under a single fixed loader id, or through a DataListLoadTask on a static
 * executor. Per-resource flower data goes through FlowerDataLoadTask and FlowerListTask into
 * SubFlowerCallback. Both user-flower paths destroy any loader under the shared id before
 * starting, so at most one loader-based request is live at a time.
 */
package com.elnoren.mobile.resource.flower;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.common.ThreadPools;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.flower.dao.PetalStandardDao;
import com.gartetor.loader.DataListLoader;
import com.gartetor.task.DataListLoadTask;
import com.gartetor.to.TDataList;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.apache.http.NameValuePair;

public class FlowerManager {

    /**
     * TYPE_SUB_FLOWER and TYPE_USER_FLOWER are the two flower types whose stored petal standards
     * isAvailable checks for.
     */
    public static final int TYPE_SUB_FLOWER = 1;
    public static final int TYPE_USER_FLOWER = 2;

    /**
     * The single id used for every destroyLoader, initLoader and onCreateLoader check in this
     * class.
     */
    private static final int LOADER_ID = 0xff21;

    private static FlowerManager instance;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static FlowerManager getInstance() {
        if (instance == null) {
            synchronized (FlowerManager.class) {
                instance = new FlowerManager();
            }
        }
        return instance;
    }

    public boolean isAvailable(Context context) {
        // True when the petal-standard store reports records for both the sub-flower and the
        // user-flower types.
        return PetalStandardDao.getInstance(context).existsForFlowerTypes(TYPE_SUB_FLOWER, TYPE_USER_FLOWER);
    }

    public void loadFlowers(Context context, LoadCallback callback) {
        loadPetalStandards(context, callback);
    }

    /** Whether the petal standards have been loaded, as isAvailable. */
    public boolean hasFlowerData(Context context) {
        return isAvailable(context);
    }

    /**
     * Each call builds a new loader whose result reaches the callback through PetalsLoadTask. The
     * method is synchronized on this manager, so concurrent callers start their loads one at a
     * time.
     */
    public synchronized void loadPetalStandards(Context context, LoadCallback callback) {
        PetalStandardValueLoader loader = new PetalStandardValueLoader(context);
        loader.setCallback(new PetalsLoadTask(this, callback));
        loader.fetchStandards();
    }

    /**
     * 用户花朵
     */
    public void loadUserFlowers(Context context, LoaderManager loaderManager, String url,
                                String params1, String params2, UserFlowerCallback callback) {
        // Destroying first matters because initLoader reuses an existing loader with the same id
        // and would ignore the new bundle.
        loaderManager.destroyLoader(LOADER_ID);
        // With an empty url nothing is requested and the callback is never invoked.
        if (!StringUtils3.isEmpty(url)) {
            // Values are paired with the keys by position: params1 goes out as "uids" and params2
            // as "puids".
            ArrayList<NameValuePair> pairs = ApiUrls.buildNameValuePairs(
                    new String[]{"uids", "puids"},
                    new String[]{params1, params2});
            String requestUrl = ApiUrls.getUserTongUrl(url);
            Bundle bundle = new Bundle();
            bundle.putSerializable("nameValuePairs", pairs);
            bundle.putString("url", requestUrl);
            LoaderManager.LoaderCallbacks<TDataList<UserFlower>> flowerLoaderCallbacks = new UserFlowerLoaderCallbacks(context,
                    loaderManager, callback);
            // The bundle becomes the args that onCreateLoader hands to DataListLoader.
            loaderManager.initLoader(LOADER_ID, bundle, flowerLoaderCallbacks);
        }
    }

    public void loadUserFlower(Context context, LoaderManager loaderManager, String url,
                               String uids, String puids, UserFlowerCallback callback) {
        loadUserFlowers(context, loaderManager, url, uids, puids, callback);
    }

    /**
     * Shared by every manager instance for the task-based user-flower requests.
     */
    private static Executor executor = ThreadPools.newBoundedExecutor(1, 1, 9999);

    public void loadUserFlowersAsync(Context context, LoaderManager loaderManager, String url,
                                String uids, String puids, UserFlowerCallback callback) {
        // Clears any loader-based request under the same id, so its callbacks do not fire
        // alongside this task's result.
        loaderManager.destroyLoader(LOADER_ID);
        if (!StringUtils3.isEmpty(url)) {
            ArrayList<NameValuePair> pairs = ApiUrls.buildNameValuePairs(
                    new String[]{"uids", "puids"},
                    new String[]{uids, puids});
            String requestUrl = ApiUrls.getUserTongUrl(url);
            DataListLoadTask<UserFlower> task = new DataListLoadTask<>(context,
                    requestUrl,
                    pairs,
                    UserFlower.class,
                    new UserFlowerListTask(this, callback)
            );
            // The result reaches the callback through UserFlowerListTask.onPostExecute.
            task.executeOnExecutor(executor);
        }
    }

    /**
     * 加载资源列表对应的花朵数据
     */
    public void loadSubFlowers(Context context, String type, List<Resource> resourceList, SubFlowerCallback callback) {
        // A null or empty list starts no task, so the callback is never invoked.
        if (resourceList != null && !resourceList.isEmpty()) {
            FlowerDataLoadTask loader = new FlowerDataLoadTask(context);
            loader.setResources(resourceList);
            loader.setCallback(new FlowerListTask(this, callback));
            // The type string is the argument the task runs with.
            loader.execute(type);
        }
    }

    /**
     * Builds the DataListLoader for the fixed id and turns its result into UserFlowerCallback
     * calls.
     */
    private class UserFlowerLoaderCallbacks implements LoaderManager.LoaderCallbacks<TDataList<UserFlower>> {

        private Context context;
        private LoaderManager loaderManager;
        private UserFlowerCallback callback;

        public UserFlowerLoaderCallbacks(Context context, LoaderManager loaderManager,
                                         UserFlowerCallback callback) {
            this.context = context;
            this.loaderManager = loaderManager;
            this.callback = callback;
        }

        @Override
        public Loader<TDataList<UserFlower>> onCreateLoader(int id, Bundle args) {
            Loader<TDataList<UserFlower>> loader = null;
            if (id == LOADER_ID) {
                loader = new DataListLoader<UserFlower>(context, args, UserFlower.class, false);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<TDataList<UserFlower>> loader, TDataList<UserFlower> data) {
            deliverUserFlowers(loader, data);
        }

        public void deliverUserFlowers(Loader<TDataList<UserFlower>> loader, TDataList<UserFlower> data) {
            // Destroying the loader before delivery hands the result over once, and the next
            // loadUserFlowers then starts with a fresh loader.
            loaderManager.destroyLoader(LOADER_ID);

            // Result code 1 means success and passes the list inside the returned data; any other
            // code passes the error message.
            if (data.getResult() == 1) {
                List<UserFlower> userFlowers = data.getData().getList();
                if (callback != null) {
                    callback.onSuccess(userFlowers);
                }
            } else {
                String errorMsg = data.getErrorMsg();
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<TDataList<UserFlower>> loader) {

        }

    }

    public interface UserFlowerCallback {
        void onSuccess(List<UserFlower> userFlowers);

        void onError(String errorMsg);
    }

    public interface SubFlowerCallback {
        void onSuccess(List<SubFlowerData> subFlowerDatas);

        void onError(String errorMsg);
    }

    /**
     * onLoaded receives the load result code, which PetalsLoadTask passes only for codes 1 and 2.
     */
    public interface LoadCallback {
        void onFailure();

        void onLoaded(int result);
    }

}
