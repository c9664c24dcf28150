/*
 * Entry point for the flower feature. It checks whether petal standard records exist and starts
 * the config load, the per-member score list fetch and the score addition. Each job runs as an
 * async task whose TaskCallback is an adapter that turns the raw TMsg or TDataListNew into the
 * caller's typed success or failure callback.
 */
package com.elnoren.mobile.fanya.flower;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.fanya.flower.model.MoocMemberItem;
import com.elnoren.mobile.fanya.flower.model.MoocStaticData;
import com.elnoren.mobile.fanya.flower.model.MoocStaticDataItem;
import com.elnoren.mobile.resource.flower.dao.PetalStandardDao;
import com.gartetor.loader.DataListLoaderNew;
import com.gartetor.to.TDataListNew;

import java.util.List;

public class FlowerManager {

    public static final int MODE_DEFAULT = 3;

    /**
     * Loader ID: onCreateLoader builds a loader only for this ID, and handleResult destroys it
     * after one result.
     */
    private static final int LOADER_ID = 0xff23;

    private static FlowerManager instance;

    /**
     * The shared instance is created lazily on first use.
     */
    public static FlowerManager getInstance(){
        if(instance == null){
            synchronized (FlowerManager.class){
                instance = new FlowerManager();
            }
        }
        return instance;
    }

    /**
     * The feature counts as enabled when the local petal standard table holds any records.
     */
    public boolean isEnabled(Context context) {
        PetalStandardDao petalStandardDao = PetalStandardDao.getInstance(context);
        return petalStandardDao.hasRecords();
    }

    /**
     * The config task takes no arguments, so it is started with an empty array; results come back
     * through FlowerConfigTask.
     */
    public synchronized void loadConfig(Context context, FlowerConfigCallback callback) {
        FlowerConfigLoadTask task = new FlowerConfigLoadTask(context);
        task.setTaskCallback(new FlowerConfigTask(this,callback));
        task.execute(new String[0]);
    }

    /**
     * Results come back through StaticDataResultTask as one MoocStaticData per uid in the reply.
     */
    public void loadStaticData(Context context, LoaderManager loaderManager, List<MoocMemberItem> items, StaticDataCallback callback) {
        String address=ApiUrls.scoreListUrl();
        FetchStaticDataTask task = new FetchStaticDataTask(context);
        task.setMembers(items);
        task.setCallback(new StaticDataResultTask(this,callback));
        task.execute(new String[]{address});
    }

    /**
     * 增加花朵数量。
     */
    public void addScore(final Context context, int score, int addScore, int type, String uid, String classId, ScoreCallback callback) {
        AddScoreTask task = new AddScoreTask(context);
        task.setCallback(new ScoreResultTask(this,callback));
        // The numbers become strings in the order AddScoreTask reads them: score 5, addScore 1,
        // type 2 becomes {"5","1","2",uid,classId}.
        task.execute(new String[]{score+"",addScore+"",type+"",uid,classId});
    }

    /**
     * Loader-based callbacks: they create a DataListLoaderNew for MoocStaticDataItem from the
     * bundle and send failures to the callback with the result's msg.
     */
    private class StaticDataLoaderCallbacks implements LoaderManager.LoaderCallbacks<TDataListNew<MoocStaticDataItem>> {

        private Context context;

        private LoaderManager loaderManager;

        private StaticDataCallback callback;

        public StaticDataLoaderCallbacks(Context context,LoaderManager loaderManager,StaticDataCallback callback){
            this.context=context;
            this.loaderManager=loaderManager;
            this.callback=callback;
        }

        @Override
        public Loader<TDataListNew<MoocStaticDataItem>> onCreateLoader(int i, Bundle bundle) {
            if(i == LOADER_ID){
                return new DataListLoaderNew<>(context, bundle,
                        MoocStaticDataItem.class,false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TDataListNew<MoocStaticDataItem>> loader,
                                   TDataListNew<MoocStaticDataItem> data) {
            handleResult(loader,data);
        }



        public void handleResult(Loader<TDataListNew<MoocStaticDataItem>> loader,
                                 TDataListNew<MoocStaticDataItem> tDataListNew) {
            // The loader is destroyed before the result is examined, so the same ID can start a
            // new load later.
            loaderManager.destroyLoader(LOADER_ID);
            // A null context skips every callback.
            if(context != null){
                if(tDataListNew.getResult() == 1) {

                }else{
                    String errorMsg = tDataListNew.getMsg();
                    if(callback != null){
                        callback.onFailure(errorMsg);
                    }
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<TDataListNew<MoocStaticDataItem>> loader) {

        }
    }

    /**
     * Callbacks for addScore; onFailure receives the server msg, or "" when no result came back.
     */
    public interface ScoreCallback {
        void onSuccess();
        void onFailure(String errorMsg);
    }

    /**
     * onSuccess receives one MoocStaticData for each uid key in the reply.
     */
    public interface StaticDataCallback {
        void onSuccess(List<MoocStaticData> moocStaticDatas);
        void onFailure(String errorMsg);
    }

    /**
     * onSuccess receives the load result, which FlowerConfigTask passes on only when it is 1 or 2.
     */
    public interface FlowerConfigCallback {
        void onSuccess(int loadResult);
        void onFailure();
    }

}
